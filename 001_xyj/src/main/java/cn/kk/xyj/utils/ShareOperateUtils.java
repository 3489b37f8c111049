package cn.kk.xyj.utils;

/** Sharing to other apps; a type only in this client. */
public class ShareOperateUtils {
}
