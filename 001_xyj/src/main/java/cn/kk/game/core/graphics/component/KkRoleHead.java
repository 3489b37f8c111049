/*
 * Sprite whose image is loaded from the head path built from the role id.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.utils.GraphicsUtils;

/** A role's portrait, res/head/<id>.png. */
public class KkRoleHead extends KkSprite {
	public KkRoleHead(short id) {
		super(GraphicsUtils.loadImage("res/head/" + id + ".png", true));
	}
}
