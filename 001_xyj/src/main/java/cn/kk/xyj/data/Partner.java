package cn.kk.xyj.data;

/** A fighting partner; a type only in this client. */
public class Partner {
}
