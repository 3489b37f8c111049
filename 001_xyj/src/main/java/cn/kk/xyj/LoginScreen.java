/*
 * Builds the login screen once, then works by taps: each field opens the Android text input, 登录
 * fetches the passport's answer over HTTP, and that answer replaces the server buttons. A server
 * button selects the server, connects through Game and sends ENTER with the passport ticket; only
 * an ok answer leads to the city screen. Account, password, ticket and the server lists are kept
 * in Database's static fields for later use.
 */
package cn.kk.xyj;

import cn.kk.game.core.LInput;
import cn.kk.game.core.Screen;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTileBackground;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Account and password, 登录 through the passport (the system property xyj.passport replaces its
 * address), then one button per server; a server's button enters its city.
 */
public class LoginScreen extends Screen {
	public final KkChatDetailNode account, password;
	public final KkButton buttonLogin;
	public final List<KkButton> buttonServers = new ArrayList<KkButton>();

	public LoginScreen() {
		add(new KkTileBackground(Database.SCREEN_WIDTH, Database.SCREEN_HEIGHT, ImagesPacksack.getInstance().getImage(125)));
		KkSprite name = new KkSprite(GraphicsUtils.loadImage("res/sysbg/game_name.png", true));
		add(name);
		name.setLocation((Database.SCREEN_WIDTH - name.getWidth()) / 2, 30);
		account = field("账号", 170);
		password = field("密码", 230);
		buttonLogin = new KkButton(1, "登录", 2, 1, 350, 300, true);
		add(buttonLogin);
	}

	private KkChatDetailNode field(String name, int y) {
		KkLabel label = new KkLabel(name, 60, 40);
		add(label);
		label.setLocation(250, y);
		KkChatDetailNode node = new KkChatDetailNode(ImagesPacksack.getInstance().getImage(74));
		add(node);
		node.setLocation(310, y);
		return node;
	}

	private void input(final KkChatDetailNode node, String title) {
		// On cancel the field keeps its text; the field's current content is passed in as the
		// input's starting text.
		SystemDefaultWidget.showAndroidTextInput(new LInput.TextListener() {
			public void onSuccess(String result) {
				node.setContent(result);
			}

			public void onFail() {
			}
		}, title, node.getContent());
	}

	@Override
	protected void onTap(int x, int y) {
		if (onClick(account)) {
			input(account, "请输入账号");
		} else if (onClick(password)) {
			input(password, "请输入密码");
		} else if (onClick(buttonLogin)) {
			login();
		} else {
			// Server buttons are checked only when neither field nor the login button was hit;
			// they stack 50 pixels apart from y 360.
			for (int i = 0; i < buttonServers.size(); i++)
				if (onClick(buttonServers.get(i)))
					enter(i);
		}
	}

	private static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * The passport answers "1 ticket userId" then one "id name http socket" line a server, tab
	 * separated, or "0 message" when it refuses.
	 */
	void login() {
		String user = account.getContent(), pass = password.getContent();
		// Either field being empty stops the login before any network call.
		if (user.length() == 0 || pass.length() == 0) {
			StatusUtils.showTipsType("请输入账号和密码");
			return;
		}
		List<String[]> lines = new ArrayList<String[]>();
		try {
			// Each value is URL-encoded as UTF-8, so a space or an ampersand in the password
			// cannot break the query.
			URL url = new URL(System.getProperty("xyj.passport", Database.GamePassport) + "?username=" + enc(user) + "&passwd="
					+ enc(pass) + "&platform=" + enc(Database.platform));
			try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
				for (String line; (line = r.readLine()) != null;)
					lines.add(line.split("\t"));
			}
		} catch (IOException e) {
			StatusUtils.showTipsType("无法连接登录服务器");
			return;
		}
		// The first line is the head and the remaining lines are servers; for example, a head of
		// 1, T and 42 stores ticket T and user id 42.
		String[] head = lines.remove(0);
		if (!"1".equals(head[0])) {
			StatusUtils.showTipsType(head[1]);
			return;
		}
		Database.username = user;
		Database.passwd = pass;
		Database.ticket = head[1];
		Database.userId = head[2];
		int n = lines.size();
		Database.ServerIndexs = new short[n];
		Database.ServerNames = new String[n];
		Database.ServerHttpURLs = new String[n];
		Database.ServerSocketURLs = new String[n];
		// Buttons from an earlier login are removed first, so a second login does not stack a
		// second set.
		for (KkButton b : buttonServers)
			removeComponent(b);
		buttonServers.clear();
		for (int i = 0; i < n; i++) {
			String[] s = lines.get(i);
			// A server's four fields go into parallel arrays at the same index i, and enter later
			// reads them by the button's position.
			Database.ServerIndexs[i] = Short.parseShort(s[0]);
			Database.ServerNames[i] = s[1];
			Database.ServerHttpURLs[i] = s[2];
			Database.ServerSocketURLs[i] = s[3];
			// Example: the third server (i 2) gets its button at y 360 + 100 = 460.
			KkButton b = new KkButton(1, s[1], 2, 1, 350, 360 + i * 50, true);
			buttonServers.add(b);
			add(b);
		}
	}

	void enter(int i) {
		Database.selectServerData = new ServerData(Database.ServerIndexs[i]);
		Object[] address = Database.getServerSocket();
		if (!Game.connect((String) address[0], (Integer) address[1])) {
			StatusUtils.showTipsType("无法连接游戏服务器");
		} else if (Game.synReq(Game.ENTER, new Object[] { Database.ticket })) {
			Database.toMainScreen();
		}
	}
}
