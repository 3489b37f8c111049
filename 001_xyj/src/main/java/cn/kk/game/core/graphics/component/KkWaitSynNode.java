package cn.kk.game.core.graphics.component;

/** The waiting mark of a synchronous request; a type only in this client. */
public class KkWaitSynNode {
}
