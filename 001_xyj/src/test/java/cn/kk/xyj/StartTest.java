/*
 * Covers the start of a session: logging in through the passport, choosing a server, drawing the
 * city map with its NPCs and bottom buttons, dragging and clamping the map, and the FPS display.
 * It also covers going back to login, either by call or because the connection dropped. Smaller
 * checks cover server address parsing, map-file CRC and caching, and the Images cache.
 */
package cn.kk.xyj;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.FileUtils;
import cn.kk.xyj.utils.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends GameTest {
	/**
	 * MAP and NPC3 are the map background colour and the colour of NPC 3's sprite in the test
	 * resources.
	 */
	static final int MAP = Color.rgb(60, 100, 50), NPC3 = Color.rgb(200, 90, 40);

	@Test
	public void loginAndEnterTheCity() {
		assertSame(Database.screenLogin, view.getScreen());
		login("tester", "");
		assertEquals("请输入账号和密码", toast());
		// A login with an empty password is stopped before any request, so no ticket is issued and
		// no server buttons appear.
		assertTrue(stub.game.tickets.isEmpty());
		assertTrue(Database.screenLogin.buttonServers.isEmpty());

		login("tester", "secret");
		assertEquals(1, stub.game.tickets.size());
		assertEquals("一区", Database.ServerNames[0]);
		assertEquals(1, Database.screenLogin.buttonServers.size());
		tap(Database.screenLogin.buttonServers.get(0));
		XYJScreen city = Database.screenXYJ;
		assertSame(city, view.getScreen());
		assertEquals(3, Npc.npcs.size());
		assertEquals("杂货商", Npc.getNpcByFunction(1).name);
		Bitmap bmp = frame();
		assertEquals(MAP, bmp.getPixel(5, 300));
		assertEquals(NPC3, bmp.getPixel(300, 300));
		// The pixel above the NPC is not map colour, because its name is drawn there.
		assertNotEquals(MAP, bmp.getPixel(270, 205)); // its name above it
		assertTrue(city.layerHor.buttonHor[0].isVisible());
		assertNotEquals(MAP, bmp.getPixel(80 + 32, 408 + 32));
		assertNotEquals(MAP, bmp.getPixel(city.layerHor.buttonGift.getScreenX() + 32, 440));
	}

	@Test
	public void refusedAndUnreachableLogin() {
		// Nothing listens on port 1, so both the passport request and, later, the game socket
		// fail. Each failure shows its own toast, and the game stays on the login screen.
		System.setProperty("xyj.passport", "http://127.0.0.1:1/passport/GameComm");
		login("tester", "secret");
		assertEquals("无法连接登录服务器", toast());
		System.setProperty("xyj.passport", stub.passportUrl());
		login("tester", "secret");
		Database.ServerSocketURLs[0] = "127.0.0.1:1";
		tap(Database.screenLogin.buttonServers.get(0));
		assertEquals("无法连接游戏服务器", toast());
		assertSame(Database.screenLogin, view.getScreen());
	}

	@Test
	public void dragTheMapAndShowFps() {
		XYJScreen city = enterCity();
		drag(400, 100, -300, 0);
		assertEquals(300, XYJScreen.screenX);
		assertEquals(NPC3, frame().getPixel(5, 300)); // the NPC at 260 now stands at -40..40
		drag(400, 100, -5000, 0);
		// The map is 1600 pixels wide and the screen 800, so screenX is clamped between 0 and 800.
		assertEquals(1600 - 800, XYJScreen.screenX);
		drag(400, 100, 5000, 0);
		assertEquals(0, XYJScreen.screenX);

		Bitmap before = frame();
		Database.showFPS(true);
		wait(40);
		Bitmap bmp = frame();
		int changed = 0;
		// The FPS text is drawn at the top left. More than 5 changed pixels on row 14 between x 5
		// and 79 show that it appeared.
		for (int x = 5; x < 80; x++)
			changed += bmp.getPixel(x, 14) != before.getPixel(x, 14) ? 1 : 0;
		assertTrue(changed > 5);
		assertTrue(Database.getCurrentFPS() >= 10);
		// The measured rate equals the view's cap.
		assertEquals(view.getMaxFPS(), Database.getCurrentFPS());
		assertNotNull(city);
	}

	@Test
	public void backToLoginAndInAgain() {
		enterCity();
		Database.sessionId = 5;
		Database.toLoginScreen();
		assertSame(Database.screenLogin, view.getScreen());
		assertEquals(1, Database.sessionId);
		// Going back to login resets sessionId to 1 and closes the client, so a later request
		// fails until the next login.
		assertFalse(Game.synReq(Game.GIFT_LIST, new Object[] { (byte) 1 }));
		enterCity();
		Database.toMainScreen();
		assertSame(Database.screenXYJ, view.getScreen());
	}

	@Test
	public void lostConnectionBackToLogin() {
		XYJScreen city = enterCity();
		stub.game.close();
		tap(300, 280); // the shop keeper, then 商店 asks for its goods
		tap(city.layerNpcDialog.getX() + 30 + 48, city.layerNpcDialog.getY() + 120 + 20);
		assertEquals("与服务器的连接已断开", toast());
		assertSame(Database.screenLogin, view.getScreen());
	}

	@Test
	public void serverAddresses() {
		Database.ServerIndexs = new short[] { 4, 9 };
		Database.ServerHttpURLs = new String[] { "a:1/x", "b:2/y" };
		Database.ServerSocketURLs = new String[] { "10.0.0.1:81/s", "10.0.0.2:82" };
		Database.ticket = "t";
		Database.selectServerData = new ServerData((short) 9);
		assertArrayEquals(new Object[] { "10.0.0.2", 82 }, Database.getServerSocket());
		assertEquals("http://b:2/y?ticket=t", Database.getServerHTTP());
		Database.selectServerData = new ServerData((short) 7);
		assertArrayEquals(new Object[] { "10.0.0.1", 81 }, Database.getServerSocket());
		assertEquals("http://a:1/x?ticket=t", Database.getServerHTTP());
	}

	@Test
	public void mapCrcAndMapFiles() throws Exception {
		File file = new File(FileUtils.getFileRoot() + "mapfile/77.map");
		file.delete();
		// A missing map file gives an empty string. An existing one gives the decimal CRC32 of its
		// bytes, the same form CRC.getCRC returns.
		assertEquals("", Database.getMapCrc((short) 77));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		CRC32 crc = new CRC32();
		crc.update(new byte[] { 1, 2, 3 });
		assertEquals(String.valueOf(crc.getValue()), Database.getMapCrc((short) 77));
		// Map files are cached per id: the same id returns the same object, and different ids
		// return different ones.
		assertSame(Database.getMapfileById((short) 2), Database.getMapfileById((short) 2));
		assertNotSame(Database.getMapfileById((short) 2), Database.getMapfileById((short) 3));
	}

	@Test
	public void images() {
		Images images = Images.getInstance();
		assertSame(images.getImage(6), images.getImage(6));
		assertEquals(64, images.getImage(48).getWidth());
		assertNull(images.getImage(49));
		assertNull(images.getImage(-1));
		// Image 0 cut into 32x32 pieces gives four of them, and the same array on each call. Ids
		// without a resource give null in every getter.
		assertEquals(4, images.getImage(0, 32, 32).length);
		assertSame(images.getImage(0, 32, 32), images.getImage(0, 32, 32));
		assertNull(images.getImage(60, 32, 32));
		assertEquals(40, images.getForeImage(13).getWidth());
		assertNull(images.getForeImage(14));
		assertEquals(100, images.getRoleImage(1).getWidth());
		assertNull(images.getRoleImage(2));
	}
}
