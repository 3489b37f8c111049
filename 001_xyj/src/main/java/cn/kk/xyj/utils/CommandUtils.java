package cn.kk.xyj.utils;

import cn.kk.xyj.Game;

public class CommandUtils {
	/** Claims a reward (request 120); true when the server granted it. */
	public static boolean operate120CMD(byte type, int kind, short rewardId) {
		return Game.synReq(120, new Object[] { Byte.valueOf(type), Integer.valueOf(kind), Short.valueOf(rewardId) });
	}
}
