package cn.kk.game.core;

public interface LInput {
	/** Answer of a text input: the text entered, or a cancel. */
	interface TextListener {
		void onSuccess(String result);

		void onFail();
	}
}
