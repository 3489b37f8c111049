/*
 * Builds a 360 by 200 panel for one NPC, showing 商店 only for function 1 and 任务 only when this NPC
 * holds the current task. Each button first closes this panel; 商店 and 任务 then open the shop or the
 * task panel through LayerUtils.show and store it on the city screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/** An NPC's dialog: its name, 商店 for a shop keeper, 任务 when it holds the current task. */
public class NpcDialogLayer extends LLayer {
	public final Npc npc;
	private final KkButton buttonClose, buttonShop, buttonTask;

	public NpcDialogLayer(Npc npc) {
		super(360, 200);
		this.npc = npc;
		add(new KkBackground(getWidth(), getHeight(), 1));
		KkLabel name = new KkLabel(npc.name, 200, 30);
		name.setColor(LColor.buttonColor);
		add(name);
		name.setLocation(20, 15);
		buttonShop = new KkButton(1, "商店", 2, 1, 30, 120, true);
		buttonShop.setVisible(npc.function == 1);
		add(buttonShop);
		// under the tip of the task guide's dialog arrow (GdSharedLayer.DIALOG_X, y 243)
		buttonTask = new KkButton(1, "任务", 2, 1, 250, 140, true);
		// Compared by identity with the NPC found from the task's npcId, so the button is also
		// hidden when no task is set.
		buttonTask.setVisible(npc == Npc.getNpcHaveTask());
		add(buttonTask);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
	}

	@Override
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonShop)) {
			// The dialog is removed before the shop opens, so the two are never on the screen
			// together.
			close();
			Database.screenXYJ.layerNormalShop = LayerUtils.show(new NormalShopLayer(550, 400, Database.screenXYJ, npc.id));
		} else if (StatusUtils.isClick(buttonTask)) {
			close();
			Database.screenXYJ.layerDialogTask = LayerUtils.show(new DialogTaskLayer());
		} else if (StatusUtils.isClick(buttonClose)) {
			close();
		}
	}

	private void close() {
		Database.screenXYJ.removeComponent(this);
		Database.screenXYJ.layerNpcDialog = null;
	}
}
