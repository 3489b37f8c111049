package cn.kk.xyj;

/** The connection's keep-alive; a type only in this client. */
public class HeartbeatThread extends Thread {
}
