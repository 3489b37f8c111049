/*
 * Checks the two guides that start on entering the city. The recruit guide (GdQiuLKLayer) moves
 * through numbered steps by arrow, button and reel taps. The task guide (GdSharedLayer) points an
 * arrow at the NPC with the current task and at the dialog buttons. Both keep their step in a
 * static guideStep. The stub's pendingGuides shows whether the server still holds a guide as
 * unfinished.
 */
package cn.kk.xyj;

import static org.junit.Assert.*;

import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdSharedLayer;
import cn.kk.xyj.utils.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest extends GameTest {
	XYJScreen city;

	@Before
	public void enter() {
		city = enterCity();
	}

	void assertArrowAt(KkUserGuideBgNode node, int x, int y) {
		assertTrue(node.isVisible());
		assertEquals(x, node.getX());
		assertEquals(y, node.getY());
	}

	/** Taps the tip of the task guide's dialog arrow. */
	void tapArrowTip() {
		KkUserGuideBgNode arrow = GuideData.layerGdShared.arrowNodeDownLeft;
		// The tap lands 6 pixels below the arrow's bottom edge, at the button it points to.
		tap(arrow.getX() + arrow.getWidth() / 2, arrow.getY() + arrow.getHeight() + 6);
	}

	@Test
	public void recruitGuide() {
		GdQiuLKLayer guide = GuideData.layerGdQiuLk;
		assertTrue(GuideData.isGuiding);
		assertEquals("点击驿站招募伙伴", GdQiuLKLayer.strDraw[0].textList.get(0).getLabel());
		assertArrowAt(guide.arrowNineNode, -1, -1);
		// Tapping anywhere but the target leaves the guide at step 0.
		tap(300, 100); // not the arrow
		assertEquals(0, GdQiuLKLayer.guideStep);
		drag(400, 100, -400, 0);
		// After the 400-pixel drag, the NPC at map x 1050 is drawn at screen x 650, and the tap
		// adds 40 to hit its middle.
		tap(1050 - 400 + 40, 280); // 驿站, the NPC it names
		assertEquals(7, city.layerNpcDialog.npc.id);
		assertEquals(1, GdQiuLKLayer.guideStep);
		tap(city.layerNpcDialog.getX() + 360 - 12, city.layerNpcDialog.getY() + 12); // close
		// Steps 2 to 4 advance only by tapping the arrow, which then moves to that step's entry in
		// locX and locY.
		for (int step = 2; step <= 4; step++) {
			tap(guide.arrowNineNode);
			assertEquals(step, GdQiuLKLayer.guideStep);
			assertArrowAt(guide.arrowNineNode, GdQiuLKLayer.locX[step], GdQiuLKLayer.locY[step]);
		}
		// The guided bottom button is outlined in rectColor until it is tapped, and the outline is
		// gone afterwards.
		assertEquals(GuideData.rectColor.argb, frame().getPixel(city.layerHor.getX() + city.layerHor.buttonHor[6].getX() + 1, 440));
		tap(city.layerHor.buttonHor[6]);
		assertEquals(5, GdQiuLKLayer.guideStep);
		assertFalse(guide.arrowNineNode.isVisible());
		assertTrue(guide.reelNode.isVisible());
		assertNotEquals(GuideData.rectColor.argb, frame().getPixel(city.layerHor.getX() + city.layerHor.buttonHor[6].getX() + 1, 440));
		tap(guide.reelNode);
		assertEquals(6, GdQiuLKLayer.guideStep);
		// At step 6 guide 36 is still pending on the server; finishing with the second reel tap
		// clears it.
		assertTrue(stub.game.pendingGuides.contains((short) 36));
		tap(guide.reelNode);
		assertNull(GuideData.layerGdQiuLk);
		assertFalse(GuideData.isGuiding);
		assertFalse(stub.game.pendingGuides.contains((short) 36));
		assertNull(city.getTopLayer());

		stub.game.pendingGuides.add((short) 36); // pending again, as for another account
		Database.toLoginScreen();
		enterCity();
		// A guide still pending at login starts again from step 0.
		assertEquals(0, GdQiuLKLayer.guideStep);
		assertTrue(GuideData.layerGdQiuLk.arrowNineNode.isVisible());
	}

	@Test
	public void taskGuideArrow() {
		GdSharedLayer guide = GuideData.layerGdShared;
		// -100 is the position the task arrow reports while it has nothing to point at.
		assertEquals(-100, guide.getNodeX());
		GuideData.layerGdQiuLk.setFinished();
		frame();
		assertArrowAt(guide.arrowNineNode, 560, 170);
		drag(400, 100, -100, 0);
		// The arrow follows the map, so a drag of -100 moves it from 560 to 460.
		assertArrowAt(guide.arrowNineNode, 460, 170);

		tap(260 - 100 + 40, 280); // the shop keeper: no task
		// An NPC without a task leaves the arrow parked.
		assertEquals(-100, guide.getNodeX());
		tap(city.layerNpcDialog.getX() + 360 - 12, city.layerNpcDialog.getY() + 12); // close
		tap(460 + 40, 280); // the task giver
		// Inside an NPC dialog, the arrow moves to the dialog's 任务 button at DIALOG_X, y 243.
		assertEquals(guide.arrowNodeDownLeft.getX(), GdSharedLayer.DIALOG_X);
		assertEquals(243, guide.getNodeY());
		tapArrowTip(); // 任务
		assertNotNull(city.layerDialogTask);
		frame();
		assertArrowAt(guide.arrowNodeDownLeft, 490, 243);

		Database.currentTask = null;
		tap(city.layerDialogTask.getX() + 420 - 12, city.layerDialogTask.getY() + 12); // close
		// With no current task, closing the task dialog shows the second arrow at (710, 82).
		assertArrowAt(guide.arrowNineNodeVice, 710, 82);
		Database.cityId = 99;
		// In another city the arrow is parked again.
		assertEquals(-100, guide.getNodeX());
		assertEquals(-100, guide.getNodeY());
	}

	@Test
	public void taskChain() {
		GuideData.layerGdQiuLk.setFinished();
		assertEquals("拜见引路人", Database.currentTask.name);
		tap(600, 280);
		assertEquals(5, city.layerNpcDialog.npc.id);
		tapArrowTip(); // 任务
		assertNotNull(city.layerDialogTask);
		tapArrowTip(); // 完成
		assertEquals("任务完成", toast());
		assertNull(city.layerDialogTask);
		// Completing the first task makes task 2 current, moves the guide to step 1, and points
		// the arrow at NPC 3 at x 260.
		assertEquals(2, Database.currentTask.id);
		assertSame(Npc.getNpc((short) 3), Npc.getNpcHaveTask());
		assertEquals(1, GdSharedLayer.guideStep);
		frame();
		assertEquals(260, GuideData.layerGdShared.arrowNineNode.getX());
		var next = Database.currentTask;
		Database.currentTask = null; // no task NPC after the first step, and the vice arrow is gone
		// A frame is drawn with no current task to check that it completes, then the task is
		// restored.
		frame();
		Database.currentTask = next;

		tap(300, 280);
		tapArrowTip();
		tapArrowTip();
		assertNull(Database.currentTask);
		assertNull(GuideData.layerGdShared);
		// Finishing the last task clears the task, removes the guide layer, and clears guide 1 on
		// the server.
		assertFalse(stub.game.pendingGuides.contains((short) 1));
	}
}
