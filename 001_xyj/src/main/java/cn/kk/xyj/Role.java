/*
 * A Partner that also records its id and whether it is this player's role.
 */
package cn.kk.xyj;

import cn.kk.xyj.data.Partner;

/** The player's role. */
public class Role extends Partner {
	public final short id;
	public final boolean isMe;

	public Role(short id, boolean isMe) {
		this.id = id;
		this.isMe = isMe;
	}
}
