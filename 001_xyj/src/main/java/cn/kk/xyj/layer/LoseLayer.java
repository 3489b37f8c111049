package cn.kk.xyj.layer;

/** The lost-battle panel; a type only in this client. */
public class LoseLayer {
}
