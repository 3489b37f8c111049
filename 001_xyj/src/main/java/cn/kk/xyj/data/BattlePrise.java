package cn.kk.xyj.data;

/** A battle's prize; a type only in this client. */
public class BattlePrise {
}
