/*
 * Shows Database's current task in a 420 by 240 panel, read at construction, so a task has to be
 * set first. 完成 sends TASK with the task id and, on ok, moves the shared guide on; either button
 * then removes the panel and clears the screen's reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

/** The current task: its name and text; 完成 reports it done and moves the task guide on. */
public class DialogTaskLayer extends LLayer {
	/**
	 * Read once, so a later answer that replaces Database.currentTask leaves this panel unchanged.
	 */
	private final TaskData task = Database.currentTask;
	private final KkButton buttonDone, buttonClose;

	public DialogTaskLayer() {
		super(420, 240);
		add(new KkBackground(getWidth(), getHeight(), 1));
		KkLabel name = new KkLabel(task.name, 300, 30);
		name.setColor(LColor.buttonColor);
		add(name);
		name.setLocation(20, 15);
		KkTipsLabel text = new KkTipsLabel(380, 100);
		text.setMessage(task.text);
		add(text);
		text.setLocation(20, 55);
		// under the tip of the task guide's dialog arrow (GdSharedLayer.DIALOG_X, y 243)
		buttonDone = new KkButton(1, "完成", 2, 1, 300, 160, true);
		add(buttonDone);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
	}

	@Override
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonDone)) {
			// The guide advances only when the server accepts the task; the panel closes either
			// way.
			if (Game.synReq(Game.TASK, new Object[] { Short.valueOf(task.id) }) && GuideData.layerGdShared != null)
				GuideData.layerGdShared.updateLayerInfo();
			close();
		} else if (StatusUtils.isClick(buttonClose)) {
			close();
		}
	}

	private void close() {
		Database.screenXYJ.removeComponent(this);
		// Cleared so the screen no longer points at a closed layer.
		Database.screenXYJ.layerDialogTask = null;
	}
}
