/*
 * Runs a whole game on one full-screen FullCanvas. A thread started in the constructor loops
 * forever in run, advancing whatever the byte state selects (splash logos, menu, music setting,
 * help, credits, high scores, play, level load, game over, all clear, score save) and calling
 * repaint, while paint draws the same state and keyPressed moves between states. During play
 * (state 8) run updates monsters and tiles, resolves hits and then repaints; the draw helpers both
 * render and advance shots and effects, so projectiles move once per paint. The hero is held in
 * fields, and monsters and shots are short arrays kept in Vectors, all positioned in map pixels
 * over a 16-pixel tile grid read from a per-level resource. State 9 loads a level through
 * startLevel, and state 12 saves the score into the "highscore" record store before resetting for
 * a new game.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// Main game canvas: lifecycle callbacks, title/menu flow, input handling, monster AI and
// collision resolution, level loading (loadMap/spawnMonsters), score and high-score handling.
public final class BubbleCanvas extends FullCanvas implements Runnable {
	// 游戏主状态
	private byte state = 2; // 当前界面状态
	/**
	 * Row of the seven-row main menu, 0 to 6. Down and up wrap it, but row 0 (continue) is in the
	 * cycle only while fromGame is true; otherwise the cycle is 1 to 6. drawMainMenu moves the
	 * highlight down one highlight-image height per row.
	 */
	private byte menuIndex = 1; // 主菜单选中项
	/**
	 * Current level, 1 to 10. It picks the map resource (level 3 reads /map2.bin), the start
	 * position, the background and the two digits of the opening animation; clearing level 10, or
	 * pressing # there, leads to state 11.
	 */
	private byte level; // 当前关卡
	/**
	 * Lives left; initState sets 4. It is 0 only before the first new game, which the # key relies
	 * on. takeHit and respawnHero end the game on the last life instead of lowering it to 0.
	 */
	private byte lives; // 剩余生命

	/**
	 * Health points, 1 to 3 during play. takeHit lowers it, and a hit at 1 costs a life and
	 * refills it to 3. drawHud fills one of three bar slots per point.
	 */
	private byte energy; // 当前能量

	/**
	 * Key code of the key currently held. keyReleased clears it only when the released key
	 * matches, so run keeps passing a held direction to handleKeyMove on every loop; 0 makes
	 * handleKeyMove apply gravity.
	 */
	private int lastKey; // 最近按键

	/**
	 * Incremented once per run loop in every state. Its remainders time monster fire (every 20, 10
	 * or 40 loops, on remainder 1), pick sprite columns, and make the help and credits arrows
	 * blink on even values.
	 */
	private int frameCounter = 0; // 全局动画帧计数
	/**
	 * Column sequence played while a type -19 monster changes form: monster[6] walks through it
	 * and monster[7] receives each value as its sprite column, so the change lasts twelve draws.
	 */
	int[] monsterFrameOrder = { 0, 1, 0, 1, 2, 3, 2, 3, 4, 5, 4, 5 }; // 怪物变形动画帧序列
	/**
	 * True after the left soft key pauses a game. It makes menu row 0 reachable; choosing that row
	 * or starting a new game clears it.
	 */
	private boolean fromGame; // 是否由游戏中暂停进入菜单（可选“继续”项）
	/**
	 * Horizontal offset of the menu art, set to -113 each time the menu is entered. drawMainMenu
	 * adds 20 per paint while it is negative: -113, -93, -73, -53, -33, -13, 7, and the next paint
	 * clamps 7 to 0.
	 */
	private int menuScroll; // 主菜单滚动位移
	/**
	 * Ten scores in descending order. These defaults stay until loadHighScores reads the record
	 * store; saveHighScores writes the table back as ten ints.
	 */
	private int[] highScores = { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 }; // 历史最高分
	/**
	 * Score of the running game. In this class only bonus tiles in hitTileAt raise it, by 100
	 * each; initState resets it after state 12 has saved it.
	 */
	private int score; // 当前得分
	/**
	 * Column of the balloon strip used for monsters. drawMonsterBalloon sets it to (old + 1) % 2 +
	 * 4, so it alternates between 5 and 4 and advances once per balloon drawn rather than once per
	 * frame.
	 */
	int balloonFrame; // 怪物气球动画帧
	/**
	 * Column 0 or 1 of the same balloon strip for the hero, toggled on each drawHeroBalloon call.
	 */
	int heroBalloonFrame; // 英雄气球动画帧

	/**
	 * Toggles between 0 and 1 on each drawHeroBullets call and picks which pair of 14-pixel
	 * columns the shots show.
	 */
	int bulletFrame; // 子弹动画帧
	/**
	 * Extra pause per run loop, added after the 5 ms wait, so each loop idles about 15 ms on top
	 * of its work.
	 */
	private int sleepMs = 10; // 游戏线程休眠时间
	private boolean keyHeld; // 为 true 时跳过按键移动处理

	/**
	 * Music setting; the left soft key flips it on the music screen, and drawMusicMenu shows which
	 * value is set.
	 */
	private boolean musicOn = true; // 音乐开关

	/**
	 * One flag shared by every type -20 monster rather than one per monster. A monster that fires
	 * shifts itself 1 px and sets the flag; the next type -20 update that sees the flag applies
	 * the reverse shift of its own facing and clears it.
	 */
	boolean wobble = false; // 怪物位移抖动标记

	/**
	 * Each of these arrays lists indices into Tables.altCells, whose offsets pick a frame out of
	 * heroImage. animIndex indexes them; it wraps at 2 in the air and at 4 on the ground, which is
	 * why only the two walk arrays have four entries.
	 */
	private int[] airRightMoveFrames = { 1, 2 }; // 空中朝右移动帧
	private int[] airRightFallFrames = { 3, 4 }; // 空中朝右下落帧
	private int[] airRightRiseFrames = { 5, 6 }; // 空中朝右上升帧
	private int[] airRightFireFrames = { 7, 8 }; // 空中朝右射击帧
	private int[] airLeftMoveFrames = { 10, 11 }; // 空中朝左移动帧
	private int[] airLeftFallFrames = { 12, 13 }; // 空中朝左下落帧
	private int[] airLeftRiseFrames = { 14, 15 }; // 空中朝左上升帧
	private int[] airLeftFireFrames = { 16, 17 }; // 空中朝左射击帧
	private int[] groundRightWalkFrames = { 18, 19, 20, 21 }; // 着地朝右行走帧
	private int[] groundRightFireFrames = { 22, 23 }; // 着地朝右射击帧
	private int[] groundLeftWalkFrames = { 24, 25, 26, 27 }; // 着地朝左行走帧
	private int[] groundLeftFireFrames = { 28, 29 }; // 着地朝左射击帧

	/**
	 * fallHero sets 1 when the hero lands; pressing up on the ground sets 0 again once the space
	 * above is free. It chooses between air and ground frames and between balloon anchors.
	 */
	private byte jumpState; // 0=空中 1=着地
	private boolean facingRight; // 玩家朝向
	/**
	 * heroX and heroY mark a point 10 px right of the sprite's left edge and 10 px above its
	 * bottom edge, in map pixels. A grid-aligned value is a tile corner plus 10: snapping by value
	 * + 10 - value % 16 turns 31 into 26 and leaves 26 as it is.
	 */
	private short heroX; // 英雄像素 X
	private short heroY; // 英雄像素 Y
	/**
	 * Sprite size, used for the draw clip and as the hero's extent in the checks against monster
	 * shots.
	 */
	private int heroWidth = 33; // 英雄贴图宽
	private int heroHeight = 32; // 英雄贴图高

	/**
	 * Pixels per move step; startLevel sets 5.
	 */
	private byte stepSize; // 移动步幅
	/**
	 * Pixels the next gravity step falls. fallHero adds 1 per falling frame, and landing or
	 * pressing up resets it to 2, so a fall goes 2, 3, 4 px and so on.
	 */
	private byte fallSpeed; // 下落速度

	private Thread gameThread; // 主游戏线程
	/**
	 * Frames left in the level-opening animation. startLevel sets 60, and run lowers it only once
	 * the curtain has fully opened.
	 */
	private short countdown = 0; // 关卡开场数字动画计数
	private final Font defaultFont = Font.getDefaultFont(); // 系统默认字体
	/**
	 * nextInt() % n can be negative, so results go through abs before they are used as a direction
	 * or frame.
	 */
	Random random = new Random(); // 随机源
	/**
	 * Weapon 1 shots: [0],[1] screen position, [2],[3] map position, [4] direction (0 right, 1
	 * left). drawHeroBullets moves both x values together, and collisions use the map pair.
	 */
	Vector playerShots = new Vector();  // 英雄子弹集合
	/**
	 * Weapon 2 shots: the same first five entries as playerShots plus [5], the number of frames
	 * flown; after three frames drawWideShots turns the shot into a debris entry.
	 */
	Vector heroWideShots = new Vector(); // 英雄高级子弹集合
	/**
	 * Each entry holds four chips as screen x,y pairs in [0..7]; drawDebris spreads them
	 * diagonally and checkDebrisHits converts them to map positions.
	 */
	Vector debris = new Vector(); // 子弹碎裂碎片集合
	/**
	 * Recreated per level by spawnMonsters. Every entry has [0],[1] map position, [3] read as 0
	 * before moving, and [4] the map marker (-23 to -17) that sets its type; [2] and the entries
	 * after [4] mean different things per type.
	 */
	Vector monsters; // 当前地图怪物集合
	/**
	 * Bonus pop-ups: [0],[1] screen position and [2] age; drawPopups raises and ages them.
	 */
	Vector floatingScores = new Vector(); // 积分弹出集合
	/**
	 * Shots dropped by type -23 monsters: map x,y; they fall 4 px per paint.
	 */
	Vector fallingShots = new Vector(); // 怪物下落子弹集合
	/**
	 * Shots from type -20 monsters: map x,y and [2] direction 0, 1 or 2, which is also the image
	 * column.
	 */
	Vector aimedShots = new Vector(); // 指向性子弹集合
	/**
	 * Muzzle smoke from type -20 monsters: map x,y and [2] frame, removed after two frames.
	 */
	Vector smokeEffects = new Vector(); // 烟雾集合
	/**
	 * Shots from type -18 monsters: map x,y and [2] 0 for leftward or 1 for rightward, moving 3 px
	 * per paint.
	 */
	Vector sideShots = new Vector(); // 侧向子弹集合
	/**
	 * Shots from type -17 monsters: map x,y, moving up 5 px per paint.
	 */
	Vector dropShots = new Vector(); // 垂直上升子弹集合
	/**
	 * Explosions left where a monster was removed: map x,y and [2] frame, five frames long.
	 */
	Vector explosions = new Vector(); // 炸弹特效集合
	/**
	 * Position in the current frame array; moveHero, fallHero and drawHero advance it and
	 * keyReleased resets it to 0.
	 */
	private byte animIndex; // 玩家动画序号
	/**
	 * 1 or 2; selects /heroN.png and /bulletN.png and which Vector fireBullet fills.
	 */
	private byte weapon; // 当前武器类型
	/**
	 * Top-left of the 176×208 view in map pixels, set by clampCamera; every map-positioned draw
	 * subtracts it.
	 */
	private short cameraX; // 摄像机 X
	private short cameraY; // 摄像机 Y
	/**
	 * Frames left without damage; takeHit sets 50 and run counts down once per play loop. Monster,
	 * shot and hazard-tile damage all require it to be 0 or less.
	 */
	private byte invulnTimer = 0; // 无敌帧计数

	private short helpScroll = 0; // 帮助文字滚动偏移
	/**
	 * Screen y of the last wrapped help line, written by drawHelpText. The 999 start lets the down
	 * key scroll and the lower arrow show before the first layout has run.
	 */
	private int helpEnd = 999; // 帮助文字末行位置
	private final String[] helpTexts = { "《泡泡糖大战》帮助", "故事背景",
			"泡泡世界面临巨大的灾难，无数从未知世界而来的怪物乘坐着泡泡气球，占领了整个泡泡世界。千钧一发之际，拥有泡泡世界最强大火力的泡泡糖枪，承载着全人类的希望问世了……", "使用规则",
			"这是一款画面优美、构思轻巧、操作灵活的动作射击游戏。您应控制好主角，不让敌人的子弹击破他头顶的气球。同时还要躲避敌人发射出的子弹，选择最佳时机，将敌人头顶的气球击破。", "操作方法",
			"2、4、6、8键：控制主角上下左右运动；", "5键：射击键；", "左软键：游戏暂停回到开始界面；" };

	private short creditsScroll = 0; // 关于页面滚动偏移
	/**
	 * Same role as helpEnd for the credits screen, written by drawCreditsText.
	 */
	private int creditsEnd = 999; // 关于页面末行位置
	private final String[] creditsTexts = { "关于《泡泡糖大战》", "版权所有：",
			"示例游戏工作室", "2005@", "Example Studio", "策划：赵明",
			"程序：钱亮", "美术：孙强", "更多详细信息请见：", "www.studio.example", "wap.studio.example" };

	/**
	 * Loaded by drawCountdown when the opening animation starts and set to null once it ends.
	 */
	private Image digitImage; // 开场关卡数字贴图
	/**
	 * Images assigned in the constructor are kept for the life of the canvas; the logo, menu,
	 * arrow, music and result images are loaded on first paint and set back to null after use or
	 * at certain screen changes so they can be collected.
	 */
	private Image monsterBulletImage = null;
	private Image aimedShotImage = null;
	private Image sideShotImage = null;
	private Image smokeImage = null;
	private Image mapImage = null;
	private Image heroBulletImage = null;
	private Image heroImage = null;
	private Image invulnImage = null;
	private Image balloonImage = null;
	private Image balloonLineImage = null;
	private Image bloodImage = null;
	private Image logoImage = null;
	private Image gameOverImage = null;
	private Image successImage = null;
	private Image creditsArrowImage = null;
	private Image helpArrowImage = null;
	private Image digitFontImage = null;
	private Image heroFaceImage = null;
	private Image bombImage = null;
	private Image musicImage = null;
	private Image menuTextImage = null;
	private Image menuBackground = null;
	private Image titleCursorImage = null;
	private Image starImage = null;
	private Image menuImage = null;
	private Image currentMenuImage = null;
	private Image backgroundImage = null;
	/**
	 * Slot is type + 23, so type -23 uses slot 0 and -17 slot 6. spawnMonsters fills a slot when
	 * its type appears in the map, and drawDropShots also reads slot 6.
	 */
	private Image[] monsterImages = new Image[7];
	/**
	 * bgX1 and bgX2 place two copies of the background 176 px apart; drawScrollingBackground
	 * slides both right and wraps them, while bgY stays 0.
	 */
	int bgY = 0; // 背景偏移
	int bgX1 = 0;
	int bgX2 = -176;
	/**
	 * Scratch reference used while drawPopups walks floatingScores.
	 */
	short[] popup; // 分数弹出临时变量

	/**
	 * Last Cell looked up by isFreeForMonster; only its active flag is read.
	 */
	Cell monsterTile = null; // 当前碰撞方块
	Cell heroTile = null;
	int dropFrame = 0; // 垂直子弹帧
	/**
	 * Cell whose offsets shift heroImage so the clipped 33×32 box shows the current frame;
	 * movement, falling and firing overwrite it.
	 */
	private Cell heroFrame;
	/**
	 * Step of the menu star animation; drawStars draws one of nine patterns per five steps.
	 */
	int starFrame = 0;
	Cell mapTile = null;

	// 构造函数中启动游戏线程并加载贴图
	public BubbleCanvas() {
		// The thread starts before any image loads, so run can already repaint the first logo
		// screen (state starts at 2) while loading goes on. All loads share one try, so a failure
		// leaves the later images null.
		try {
			this.gameThread = new Thread(this);
			this.gameThread.start();
			this.digitFontImage = Image.createImage("/littlenumber.png");
			this.monsterBulletImage = Image.createImage("/monster1bullet.png");
			this.aimedShotImage = Image.createImage("/monster4bullet.png");
			this.sideShotImage = Image.createImage("/monster6bullet.png");
			this.smokeImage = Image.createImage("/smoke.png");
			this.heroFaceImage = Image.createImage("/heroface.png");
			this.invulnImage = Image.createImage("/zishang.png");
			this.bombImage = Image.createImage("/bomb.png");
			this.balloonImage = Image.createImage("/ballon.png");
			this.balloonLineImage = Image.createImage("/ballonline.png");
			this.mapImage = Image.createImage("/map.png");
			this.bloodImage = Image.createImage("/blood.png");
			// Tables must be filled before play: startLevel reads Tables.altCells and every tile
			// lookup reads Tables.mainCells.
			Tables.allocate();
			Tables.initTables();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both visibility callbacks are empty, so hiding the canvas does not pause the game thread.
	 */
	protected final void hideNotify() {
	}

	protected final void showNotify() {
	}

	/**
	 * Resets the per-game values and reloads the weapon 1 images; the level itself is loaded later
	 * by state 9. A new game calls it from the menu, and state 12 calls it after saving the score.
	 */
	private void initState() {
		try {
			this.lives = 4;
			this.energy = 3;
			this.level = 1;
			this.score = 0;
			fromGame = false;
			loadHeroImages(1);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Order matters: loadMap must fill mapTiles before spawnMonsters scans it for markers, and
	 * spawnMonsters also places the hero and loads the background. The remaining lines reset
	 * movement, camera, facing and invulnerability and start the 60-frame opening count.
	 */
	private void startLevel(byte levelNo) {
		loadMap(levelNo);// 加载地图
		spawnMonsters(levelNo);// 生成怪物
		this.cameraX = 0;
		this.cameraY = 0;
		this.stepSize = 5;
		this.fallSpeed = 2;
		this.animIndex = 0;
		this.heroDir = 1;
		this.jumpState = 0;
		this.facingRight = true;
		invulnTimer = 0;
		countdown = 60;// 开场数字动画
		// Tables.altCells[0] gives the first visible hero frame before any movement chooses one.
		heroFrame = Tables.altCells[0];
		System.gc();
	}

	/**
	 * Reads "/map" + (level - 1) + ".bin": a row count byte, a column count byte, then rows ×
	 * columns signed bytes row by row. 0 is empty, positive values are tile numbers looked up as
	 * Tables.mainCells[value - 1], and -23 to -17 mark monster starts. Errors are only printed.
	 */
	private void loadMap(byte levelNo) {
		try {
			DataInputStream mapIn = new DataInputStream(this.getClass()
					.getResourceAsStream(
							new StringBuffer().append("/map").append(
									String.valueOf((levelNo - 1))).append(".bin")
									.toString()));
			this.mapRows = mapIn.readByte();
			this.mapCols = mapIn.readByte();
			mapTiles = new int[mapRows][mapCols];
			for (int rowIndex = 0; rowIndex < mapRows; rowIndex++) {
				for (int colIndex = 0; colIndex < mapCols; colIndex++) {
					mapTiles[rowIndex][colIndex] = mapIn.readByte();
				}
			}
			mapIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start pixels per level; respawns use the same table. A level outside 1 to 10 leaves the hero
	 * where it was.
	 */
	private void setStartPosition(byte levelNo) {
		try {
			switch (levelNo) {
			case 1:
				this.heroX = 10;
				this.heroY = 336;

				break;
			case 2:
				this.heroX = 10;
				this.heroY = 160;

				break;
			case 3:
				this.heroX = 10;
				this.heroY = 336;

				break;
			case 4:
				this.heroX = 80;
				this.heroY = 352;
				
				break;
			case 5:
				this.heroX = 10;
				this.heroY = 592;
				break;
			case 6:
				this.heroX = 10;
				this.heroY = 336;
				break;
			case 7:
				this.heroX = 80;
				this.heroY = 336;
				break;
			case 8:
				this.heroX = 10;
				this.heroY = 272;
				break;
			case 9:
				this.heroX = 10;
				this.heroY = 336;

				break;
			case 10:
				this.heroX = 10;
				this.heroY = 336;

				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadBackground(byte levelNo) {
		try {
			// Clearing the reference first lets the old background be collected before the new one
			// is created.
			backgroundImage = null;
			switch (levelNo) {
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				backgroundImage = Image.createImage("/back1.png");
				break;
			case 3:
			case 4:
			case 10:
				backgroundImage = Image.createImage("/back2.png");
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the hero and background, then turns each monster marker in mapTiles into a short
	 * array whose map position is the tile corner plus 10, so column 3, row 5 gives (58, 90). The
	 * markers stay in mapTiles. The shot, debris, smoke and explosion Vectors are emptied at the
	 * end.
	 */
	private void spawnMonsters(byte levelNo) {
		try {
			setStartPosition(levelNo);

			loadBackground(levelNo);
			
			monsters = new Vector();
			int monsterType;
			for (int rowIndex = 0; rowIndex < mapRows; rowIndex++) {
				for (int colIndex = 0; colIndex < mapCols; colIndex++) {
					switch ((monsterType = mapTiles[rowIndex][colIndex])) {
					case -23:
						// Type -23 layout: [2] direction, starting at 4, [5] sprite column, [6] 0
						// while it carries a bullet, [7] drop timer.
						short[] monster1=new short[8];
						monster1[0] = (short) (colIndex * tileSize + 10);
						monster1[1] = (short) (rowIndex * tileSize + 10);
						monster1[2] = 4;
						monster1[3] = 0;
						monster1[4] = (short) monsterType;
						// abs(nextInt() % 3) gives 0 to 2: remainders -2 and -1 become 1 and 0
						// through abs.
						monster1[5] = (short) abs(random.nextInt() % 3);
						monster1[6]=0;
						monster1[7]= 0;
						monsters.addElement(monster1);
						// The image is created again for every marker of this type; the slot keeps
						// the latest copy.
						monsterImages[0] = Image.createImage("/monster1.png");
						break;
					case -22:
						// Type -22 uses [2] direction and [5] sprite column only; it flies like
						// -23 but never fires.
						short[] monster2=new short[6];
						monster2[0]= (short) (colIndex * tileSize + 10);
						monster2[1]= (short) (rowIndex * tileSize + 10);
						monster2[2] = 4;
						monster2[3] = 0;
						monster2[4] = (short) monsterType;
						monster2[5]= (short) abs(random.nextInt() % 3);
						monsters.addElement(monster2);
						monsterImages[1] = Image.createImage("/monster2.png");
						break;
					case -21:
						// Type -21 walks: [2] is 0 (right) or 1 (left) and is also the sprite row
						// drawn.
						short[] monster3=new short[5];
						monster3[0] = (short) (colIndex * tileSize + 10);
						monster3[1] = (short) (rowIndex * tileSize + 10);
						monster3[2] = 0;
						monster3[3] = 0;
						monster3[4] = (short) monsterType;
						monsters.addElement(monster3);
						monsterImages[2] = Image.createImage("/monster3.png");
						break;
					case -20:
						// Type -20 stays put and fires; [5] is its facing, 0 left, 1 up, 2 right,
						// starting up.
						short[] monster4=new short[6];
						monster4[0]=(short) (colIndex * tileSize + 10);
						monster4[1]=(short) (rowIndex * tileSize + 10);
						monster4[2]=2;
						monster4[3]= 0;
						monster4[4]=(short) monsterType;
						monster4[5]=1;
						monsters.addElement(monster4);
						monsterImages[3] = Image.createImage("/monster4.png");
						break;
					case -19:
						// Type -19: [5] phase (0 idle, 1 changing, 2 flying), [6] step in
						// monsterFrameOrder, [7] sprite column; [2] becomes its flight direction.
						short[] monster5=new short[8];
						monster5[0]=(short) (colIndex * tileSize + 10);
						monster5[1]=(short) (rowIndex * tileSize + 10);
						monster5[2]= 2;
						monster5[3]=0;
						monster5[4]=(short) monsterType;
						monster5[5]=0;
						monster5[6]=0;
						monster5[7]=0;
						monsters.addElement(monster5);
						monsterImages[4] = Image.createImage("/monster5.png");
						break;
					case -18:
						// Type -18: [2] direction, [5] sprite column, [6] sprite row.
						short[] monster6=new short[7];
						monster6[0]=(short) (colIndex * tileSize + 10);
						monster6[1]=(short) (rowIndex * tileSize + 10);
						monster6[2]=2;
						monster6[3]=0;
						monster6[4]=(short) monsterType;
						monster6[5]=0;
						monster6[6]=0;
						monsters.addElement(monster6);
						monsterImages[5] = Image.createImage("/monster6.png");
						break;
					case -17:
						// Type -17 stands still and only fires upward, so its [2] is never used
						// for movement.
						short[] monster7=new short[5];
						monster7[0]=(short) (colIndex * tileSize + 10);
						monster7[1]=(short) (rowIndex * tileSize + 10);
						monster7[2]=2;
						monster7[3]=0;
						monster7[4]=(short) monsterType;
						monsters.addElement(monster7);
						monsterImages[6] = Image.createImage("/monster7.png");
						break;

					}

				}
			}
			// Shots and effects belong to the old map's coordinates, so they are dropped here.
			if (playerShots.size() > 0)
				playerShots.removeAllElements();// 子弹容器
			if (heroWideShots.size() > 0)
				heroWideShots.removeAllElements();
			if (debris.size() > 0)
				debris.removeAllElements();
			if (fallingShots.size() > 0)
				fallingShots.removeAllElements();
			if (aimedShots.size() > 0)
				aimedShots.removeAllElements();
			if (smokeEffects.size() > 0)
				smokeEffects.removeAllElements();
			if (sideShots.size() > 0)
				sideShots.removeAllElements();
			if (dropShots.size() > 0)
				dropShots.removeAllElements();
			if (explosions.size() > 0)
				explosions.removeAllElements();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not a true absolute value: a negative input becomes ~value, which is -value - 1, so -3 gives
	 * 2 and -1 gives 0. Random ranges and distance tests elsewhere follow from this; abs(d) < 10
	 * holds for d from -10 to 9.
	 */
	private int abs(int value) {
		try {
			if (value < 0) {
				value = ~value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	// 主游戏循环：根据状态刷新动画与逻辑，线程休眠后重绘。
	public final void run() {
		try {
			while (true) {
				frameCounter++;
				// States: 0, 1, 2 timed logos; 3 menu; 4 music; 5 help; 6 credits; 7 high scores;
				// 8 play; 9 load level; 10 game over; 11 all clear; 12 save and reset. keyPressed
				// and the play logic also write state.
				switch (state) {
				case 0:
					repaint();		
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Each logo state paints once, sleeps, then hands over to the next; state 2
					// leads to the menu after 1 s.
					state = 1;
					break;
				case 1:
					repaint();
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					state = 2;
					break;
				case 2:
					repaint();
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					state = 3;
					// Starts the menu slide from the left; drawMainMenu moves it in 20 px per
					// paint.
					menuScroll = -113;
					break;
				case 3:
					repaint();
					break;
				case 4:
					repaint();// 音乐设置界面
					break;
				case 5:
					repaint();// 帮助
					break;
				case 6:
					repaint();
					break;
				case 7:
					repaint();// 最高记录
					break;
				case 8:
					// Logic runs before repaint, and shots are moved by the draw methods, so each
					// collision check sees positions from the previous paint.
					updateMonsters();// 怪物数据
					animateTiles();
					checkMonsterCollision();
					checkHeroBulletHits();
					checkWideShotHits();
					checkDebrisHits();
					checkFallingShotHits();
					checkAimedShotHits();
					checkSideShotHits();
					checkDropShotHits();
					// May sleep 500 ms and switch to state 9 or 11; the rest of this step still
					// runs and repaints.
					checkLevelClear();
					if (invulnTimer > 0)
						invulnTimer--;
					// The opening count only runs after drawCurtain has reached 208.
					if (countdown > 0 & curtainY == 208)
						countdown--;
					repaint();// 游戏中
					break;
				case 9:
					// Loads the level on the game thread, sets the curtain to cover the whole
					// screen so drawCurtain can open it again, and returns to play.
					startLevel(level);// 加载关卡
					curtainY = 0;
					state = 8;// 游戏中...
					repaint();
					break;
				case 10:
					repaint();// 游戏结束
					try {
						Thread.sleep(2000);
						// The image is released after the 2 s display. State 12 then saves the
						// score, resets the game values and returns to the menu.
						gameOverImage = null;
						state = 12;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 11:
					repaint();// 全部过关
					try {
						Thread.sleep(2000);
						successImage = null;
						state = 12;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 12:
					// saveHighScores must run before initState, which sets score back to 0.
					saveHighScores();
					initState();
					menuIndex = 1;
					state = 3;
					repaint();
					break;
				default:
					repaint();
				}
				// Movement runs once per loop from the held key, not once per key event, and only
				// during play.
				if (!keyHeld & state == 8) {
					handleKeyMove(lastKey);
				}
				// wait needs the monitor, hence the synchronized block; no notify appears in this
				// class, so the pause is the 5 ms timeout plus sleepMs.
				synchronized (this) {
					this.wait(5);
					Thread.sleep(this.sleepMs);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on state. Several helpers also advance animation and shot positions, so paint is
	 * part of the game update. States 9 and 12 have no case and draw nothing.
	 */
	protected final void paint(Graphics g) {
		try {
			switch (this.state) {
			case 0:
				// Each logo is created, drawn and released within one paint, so another paint of
				// the same state loads it again.
				g.setClip(0, 0, 176, 208);
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);// 填满
				try {
					if (logoImage == null)
						logoImage = Image.createImage("/logo1.png");
					g.drawImage(logoImage, 88, 104, Graphics.HCENTER
							| Graphics.VCENTER);
					logoImage = null;// 画完之后清空
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				g.setClip(0, 0, 176, 208);
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);// 填满
				try {
					if (logoImage == null)
						logoImage = Image.createImage("/logo2.png");
					g.drawImage(logoImage, 88, 104, Graphics.HCENTER
							| Graphics.VCENTER);
					logoImage = null;

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				g.setClip(0, 0, 176, 208);
				g.setColor(0xffffff);
				g.fillRect(0, 0, 176, 208);
				try {
					if (logoImage == null)
						logoImage = Image.createImage("/logo3.png");
					g.drawImage(logoImage, 88, 104, Graphics.HCENTER
							| Graphics.VCENTER);
					logoImage = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				drawMainMenu(g, menuIndex);// 主菜单
				drawMenuButtons(g);
				break;
			case 4:
				drawMusicMenu(g);
				drawMenuButtons(g);
				break;
			case 5:
				drawHelpText(g, helpTexts);
				drawMenuButtons(g);
				break;
			case 6:
				drawCreditsText(g, creditsTexts);
				drawMenuButtons(g);
				break;
			case 7:
				drawHighScores(g);
				drawMenuButtons(g);
				break;
			case 8:
				// The countdown is drawn over the finished frame, and the soft-key labels go on
				// top of both.
				drawGame(g);
				drawCountdown(g, countdown);
				drawMenuButtons(g);
				break;
			case 10:
				drawGameOver(g);
				break;
			case 11:
				drawSuccess(g); // 全部过关
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Top of the black cover in drawCurtain: 0 covers the screen, 208 uncovers it.
	 */
	private int curtainY;

	/**
	 * Opens the curtain 10 px per game paint: 0, 10, ..., 200, 210, after which the next paint
	 * sets exactly 208, the value run and drawCountdown wait for.
	 */
	private void drawCurtain(Graphics g) {
		try {
			g.setClip(0, 0, 176, 208);
			if (this.curtainY < 208)
				this.curtainY += 10;
			else
				this.curtainY = 208;
			g.setColor(0x000000);
			g.fillRect(0, this.curtainY, 176, 208);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 绘制最高分列表界面。
	private void drawHighScores(Graphics g) {
		// Rows start at y 0 and step by font height minus 2; the score text starts 80 px right of
		// the rank label.
		try {
			int x = 0, y = 0;
			g.setFont(defaultFont);
			g.setClip(0, 0, 176, 208);
			g.setColor(0x00000000);
			g.fillRect(0, 0, 176, 208);
			g.setColor(0x00ffffff);
			int lineHeight = defaultFont.getHeight();
			for (int rankIndex = 0; rankIndex < 10; rankIndex++) {
				drawText(new StringBuffer().append("第").append(rankIndex + 1)
						.append("名:").toString(), x, y, g);// 第一名：XXX
				drawText(String.valueOf(this.highScores[rankIndex]).concat(
						"分"), x + 80, y, g);
				y += lineHeight - 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawText(String s, int x, int y, Graphics g) {
		g.setColor(255, 255, 255);
		g.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
	}

	private void drawGameOver(Graphics g) {
		g.setClip(0, 0, 176, 208);
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);
		try {
			if (gameOverImage == null) {
				gameOverImage = Image.createImage("/gameover.png");
			}
			g.drawImage(gameOverImage, 88, 104, Graphics.HCENTER
					| Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawSuccess(Graphics g) {
		g.setClip(0, 0, 176, 208);
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);
		try {
			if (successImage == null) {
				successImage = Image.createImage("/success.png");
			}

			g.drawImage(successImage, 88, 104, Graphics.HCENTER
					| Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关卡开场动画：四块数字贴图飞入、抖动后飞出
	private void drawCountdown(Graphics g, short countdown) {
		// Shows the level number as four 16-pixel pieces that rest side by side at x 56, 72, 88,
		// 104 and y 104. Piece 0 shows strip column 0, piece 3 column 1, and pieces 1 and 2 the
		// tens and units digits, digit d being column d + 2 because the image is drawn 16·d + 32
		// px left of the clip. Level 7: tens 0 shows column 2, units 7 column 9.
		if (countdown > 0 & curtainY == 208) {
			short piecePos = 0;
			int pieceTime = 0;
			int tens = this.level / 10;
			int units = this.level % 10;
			int firstX = 56;
			int tensX = 72;
			int unitsX = 88;
			int digitY = 104;
			if (digitImage == null) {
				try {
					digitImage = Image.createImage("/shuzi.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (byte digitIndex = 0; digitIndex < 4; digitIndex++) {
				// Each piece lags the previous by two frames: with countdown 50, pieces 0 to 3 get
				// 50, 52, 54 and 56.
				pieceTime = countdown + 2 * digitIndex;
				// Above 40 the piece flies in, 5 px per frame of distance from its resting place:
				// at pieceTime 60 piece 0 is at x 56 - 100 = -44. Piece 0 enters from the left, 1
				// from above, 2 from below and 3 from the right.
				if (pieceTime > 40) {
					switch (digitIndex) {
					case 0:
						piecePos = (short) (firstX - (pieceTime - 40) * 5);
						g.setClip(piecePos, digitY, 16, 15);
						g.drawImage(digitImage, piecePos, digitY, 20);
						break;
					case 1:
						piecePos = (short) (digitY - (pieceTime - 40) * 5);
						g.setClip(tensX, piecePos, 16, 15);
						g.drawImage(digitImage, tensX - 16 * tens - 32,
								piecePos, 20);
						break;
					case 2:
						piecePos = (short) (digitY + (pieceTime - 40) * 5);
						g.setClip(unitsX, piecePos, 16, 15);
						g.drawImage(digitImage, unitsX - 16 * units - 32,
								piecePos, 20);
						break;
					case 3:
						piecePos = (short) (digitY + (pieceTime - 40) * 5);
						g.setClip(piecePos, digitY, 16, 15);
						g.drawImage(digitImage, piecePos - 16, digitY, 20);
						break;
					}
				} else if (pieceTime > 20) {
					// From 21 to 40 each piece sits at its place, shaken by nextInt() % 2, which
					// is -1, 0 or 1 px on each axis.
					switch (digitIndex) {
					case 0:
						piecePos = (short) (firstX + this.random.nextInt() % 2);
						short digitBase = (short) (digitY + this.random
								.nextInt() % 2);
						g.setClip(piecePos, digitBase, 16, 15);
						g.drawImage(digitImage, piecePos, digitBase, 20);
						break;
					case 1:
						piecePos = (short) (tensX + this.random.nextInt() % 2);
						short digitBase2 = (short) (digitY + this.random
								.nextInt() % 2);
						g.setClip(piecePos, digitBase2, 16, 15);
						g.drawImage(digitImage, piecePos - 16 * tens - 32,
								digitBase2, 20);
						break;
					case 2:
						piecePos = (short) (unitsX + this.random.nextInt() % 2);
						short digitBase3 = (short) (digitY + this.random
								.nextInt() % 2);
						g.setClip(piecePos, digitBase3, 16, 15);
						g.drawImage(digitImage, piecePos - 16 * units - 32,
								digitBase3, 20);
						break;
					case 3:
						piecePos = (short) (digitY + this.random.nextInt() % 2);
						short digitBase4 = (short) (digitY + this.random
								.nextInt() % 2);
						g.setClip(piecePos, digitBase4, 16, 15);
						g.drawImage(digitImage, piecePos - 16, digitBase4, 20);
						break;
					}
				} else {
					// At 20 and below the pieces leave, again 5 px per step: piece 0 back to the
					// left, 1 downward, 2 upward, 3 to the right. At pieceTime 10 piece 0 is at 56
					// - 50 = 6.
					switch (digitIndex) {
					case 0:
						piecePos = (short) (firstX + (pieceTime - 20) * 5);
						g.setClip(piecePos, digitY, 16, 15);
						g.drawImage(digitImage, piecePos, digitY, 20);
						break;
					case 1:
						piecePos = (short) (digitY - (pieceTime - 20) * 5);
						g.setClip(tensX, piecePos, 16, 15);
						g.drawImage(digitImage, tensX - 16 * tens - 32,
								piecePos, 20);
						break;
					case 2:
						piecePos = (short) (digitY + (pieceTime - 20) * 5);
						g.setClip(unitsX, piecePos, 16, 15);
						g.drawImage(digitImage, unitsX - 16 * units - 32,
								piecePos, 20);
						break;
					case 3:
						piecePos = (short) (digitY - (pieceTime - 20) * 5);
						g.setClip(piecePos, digitY, 16, 15);
						g.drawImage(digitImage, piecePos - 16, digitY, 20);
						break;
					}
				}

			}
		} else {
			// Outside the animation the digit strip is released once and a collection is
			// requested.
			if (digitImage != null) {
				digitImage = null;// 释放
				System.gc();
			}

		}

	}

	/**
	 * Column 0 to 3 for type -21 walkers, from frameCounter % 4 in drawMonsters.
	 */
	private int monsterFrame = 0;

	// 绘制关于页面：可滚动文字 + 箭头提示。
	private void drawCreditsText(Graphics g, String[] items) {
		// Lays out every credit line on each paint and records the last line's screen y in
		// creditsEnd. The arrow halves blink on even frames: the left half of the arrow image
		// appears right of x 88 while creditsScroll is above 0, and the right half appears left of
		// x 88 while creditsEnd is 50 or more.
		short textY = 10;
		// 滚动偏移量
		short offset = creditsScroll;
		g.setFont(defaultFont);
		g.setClip(0, 0, 176, 208);
		g.setColor(0x00000000);
		g.fillRect(0, 0, 176, 208);
		g.setColor(0x00ffffff);
		try {
			if (this.creditsArrowImage == null)
				creditsArrowImage = Image.createImage("/jiantou.png");
			if ((frameCounter & 1) == 0) {
				if (creditsScroll > 0) {
					g.setClip(88,198, creditsArrowImage.getWidth() / 2,creditsArrowImage.getHeight());
					g.drawImage(creditsArrowImage, 88,198, 0);
				}

				if (creditsEnd >= 50) {
					g.setClip(88 - creditsArrowImage.getWidth() / 2, 198,
							creditsArrowImage.getWidth() / 2, creditsArrowImage
									.getHeight());
					g.drawImage(creditsArrowImage, 88 - creditsArrowImage.getWidth(),
							198, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		g.setClip(0, 0, 176, 190);
		byte i = 0;
		// 绘制每一段文字，按宽度 146 自动折行
		while (i < items.length) { 
			// 当前字符串已绘制字符数
			short count = 0;
			while (true) {
				String str = "";
				short temp = 0;
				// Grows the candidate line one character at a time. The first substring wider than
				// 146 px is taken as the line, so a line can run one character past 146 px, and
				// the next line starts right after it; when the paragraph runs out, the remainder
				// is the last line.
				while (true) {
					if (items[i].length() <= count + temp - 1) {
						count = (short) items[i].length();
						break;
					}
					str = items[i].substring(count, count + temp);
					if (defaultFont.stringWidth(str) > 146) {
						count += temp;
						break;
					}
					temp++;
				}
				if (str != "") {
					textY += defaultFont.getHeight() + 1;
					// 文本 Y 坐标减去滚动偏移量
					creditsEnd = textY - offset;
					// creditsEnd ends up as the screen y of the last line, which keyPressed and the
					// arrow check read on the next frame. Lines inside -20..208 are drawn, and the
					// 190 px clip keeps text off the soft-key labels.
					if (creditsEnd < 208 && creditsEnd > -20) {
						g.drawString(str, 5, creditsEnd, Graphics.LEFT
								| Graphics.TOP);
					}
				}
				if (count >= items[i].length()) {
					i++;
					break;
				}
			}
		}
	}

	// 绘制帮助页面：可滚动文字 + 箭头提示。
	private void drawHelpText(Graphics g, String[] items) {
		// Same layout and arrow logic as drawCreditsText, using helpScroll and helpEnd.
		short textY = 10;
		short offset = this.helpScroll;
		g.setFont(defaultFont);
		g.setClip(0, 0, 176, 208);
		g.setColor(0x00000000);
		g.fillRect(0, 0, 176, 208);
		g.setColor(0x00ffffff);// 设置字体颜色
		try {
			if (this.helpArrowImage == null)
				helpArrowImage = Image.createImage("/jiantou.png");
			if ((frameCounter & 1) == 0) {
				if (helpScroll > 0) {
					g.setClip(88, 198, helpArrowImage.getWidth() / 2,
							helpArrowImage.getHeight());
					g.drawImage(helpArrowImage, 88,198, 0);
				}

				if (helpEnd >= 50) {
					g.setClip(88 - helpArrowImage.getWidth() / 2, 198,
							helpArrowImage.getWidth() / 2, helpArrowImage
									.getHeight());
					g.drawImage(helpArrowImage, 88 - helpArrowImage.getWidth(),
							198, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		g.setClip(0, 0, 176, 190);
		byte i = 0;
		while (i < items.length) {// 逐段绘制，按宽度 146 自动折行
			// 当前字符串已绘制字符数
			short count = 0;
			while (true) {
				String str = "";
				short temp = 0;
				while (true) {
					if (items[i].length() <= count + temp - 1) {
						count = (short) items[i].length();
						break;
					}
					str = items[i].substring(count, count + temp);
					if (defaultFont.stringWidth(str) > 146) {
						count += temp;
						break;
					}
					temp++;
				}
				if (str != "") {
					textY += defaultFont.getHeight() + 1;
					helpEnd = textY - offset;
					// helpEnd ends up as the screen y of the last line, which the down key and
					// the arrow check read on the next frame.
					if (helpEnd < 208 && helpEnd > -20) {
						g.drawString(str, 5, helpEnd, Graphics.LEFT
								| Graphics.TOP);
					}
				}
				if (count >= items[i].length()) {
					i++;
					break;
				}
			}
		}
	}

	// 音乐开关设置界面
	private void drawMusicMenu(Graphics g) {
		// Fills with packed RGB 143 (0x00008F), draws a 48 px label from the left of the image at
		// x 56, then a 16 px box at x 104 that shows image x 48–63 when music is on (image drawn
		// at 56) and x 64–79 when off (image drawn at 40).
		g.setClip(0, 0, 176, 208);
		g.setColor(143);
		g.fillRect(0, 0, 176, 208);
		if (musicImage == null)
			try {
				musicImage = Image.createImage("/yinyue.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		g.setClip(56, 96, 48, 15);
		g.drawImage(musicImage, 56, 96, 20);
		g.setClip(104, 96, 16, 15);
        if (musicOn)
		g.drawImage(musicImage, 56, 96, 20);
        else
        	g.drawImage(musicImage, 40, 96, 20);
	}

	// 绘制主菜单：封面、菜单项、当前项高亮、光标与星星动画，并推进滑入位移。
	private void drawMainMenu(Graphics g, byte selectedIndex) {
		// Loads the menu art on demand and draws it shifted by menuScroll. The background is
		// fixed; two copies of menu.png form the panel, and the highlight, text strip and cursor
		// all hang from one base y, 208 - 2h + h/4 - 13 with h the menu.png height, the highlight
		// moving down one highlight height per row. Each paint also advances the slide and the
		// stars.
		try {
			if (menuBackground == null)
				menuBackground = Image.createImage("/fengmian.png");
			if (menuTextImage == null)
				menuTextImage = Image.createImage("/zi.png");
			if (titleCursorImage == null)
				titleCursorImage = Image.createImage("/titlecursor.png");
			if (menuImage == null)
				menuImage = Image.createImage("/menu.png");
			if (currentMenuImage == null)
				currentMenuImage = Image.createImage("/currentmenu.png");
			if (starImage == null)
				starImage = Image.createImage("/xingxing.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.setClip(0, 0, 176, 208);
		g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, 176, 208);
		g.drawImage(menuImage, 0 + menuScroll, (208 - 2 * menuImage.getHeight()
				+ menuImage.getHeight() / 4 - 8) - 5, Graphics.LEFT
				| Graphics.TOP);
		g.drawImage(menuImage, 0 + menuScroll, (208 - menuImage.getHeight())
				- 10 - 5, Graphics.LEFT | Graphics.TOP);
		// 当前选中项高亮
		g.setClip(menuScroll, (208 - 2 * menuImage.getHeight() + menuImage
				.getHeight()
				/ 4 - 8)
				- 5 + selectedIndex * currentMenuImage.getHeight(),
				currentMenuImage.getWidth(), currentMenuImage.getHeight());
		g.drawImage(currentMenuImage, menuScroll,
				(208 - 2 * menuImage.getHeight() + menuImage.getHeight() / 4 - 8)
						- 5 + selectedIndex * currentMenuImage.getHeight(),
				Graphics.LEFT | Graphics.TOP);
		// 菜单文字
		g.setClip(menuScroll, (208 - 2 * menuImage.getHeight() + menuImage
				.getHeight()
				/ 4 - 8)
				- 3, menuTextImage.getWidth(), menuTextImage.getHeight());
		g.drawImage(menuTextImage, menuScroll, (208 - 2 * menuImage.getHeight()
				+ menuImage.getHeight() / 4 - 8) - 3, Graphics.LEFT
				| Graphics.TOP);
		g.setClip(menuScroll + currentMenuImage.getWidth() + 5, (208 - 2
				* menuImage.getHeight() + menuImage.getHeight() / 4 - 8)
				+ selectedIndex * currentMenuImage.getHeight()
				+ titleCursorImage.getHeight() / 2 - 5, titleCursorImage
				.getWidth(), titleCursorImage.getHeight());
		g.drawImage(titleCursorImage, menuScroll + currentMenuImage.getWidth()
				+ 5, (208 - 2 * menuImage.getHeight() + menuImage.getHeight()
				/ 4 - 8)
				+ selectedIndex * currentMenuImage.getHeight()
				+ titleCursorImage.getHeight() / 2 - 5, Graphics.LEFT
				| Graphics.TOP);
		
		drawStars(g);
		if (menuScroll < 0) {
			menuScroll += 20;
		} else {
			menuScroll = 0;
		}
	}

	// 主菜单星星闪烁动画，每 5 帧切换一组
	private void drawStars(Graphics g) {
		// Draws one of nine star patterns per five-step band of starFrame (0–4, 5–9, ..., 40–44).
		// Each star clips one third of starImage's width, and drawing the image at the clip x or 7
		// or 14 px left of it selects which part of the strip shows.
		if (starFrame < 5) {
			g.setClip(30, 150, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 30, 150, 20);
		} else if (starFrame < 10) {
			g.setClip(23, 150, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 30 - 14, 150, 20);
			g.setClip(37, 150, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 30, 150, 20);
			g
					.setClip(30, 143, starImage.getWidth() / 3, starImage
							.getHeight());
			g.drawImage(starImage, 30 - 7, 143, 20);
			g
					.setClip(30, 157, starImage.getWidth() / 3, starImage
							.getHeight());
			g.drawImage(starImage, 30 - 7, 157, 20);
		} else if (starFrame < 15) {
			g.setClip(30, 150 - 12, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 14, 150 - 12, 20);

			g.setClip(23, 157 - 14, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 21, 157 - 14, 20);

			g.setClip(37, 157 - 14, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 7, 157 - 14, 20);

			g.setClip(20, 157 - 7, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 24, 157 - 7, 20);

			g.setClip(40, 157 - 7, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 4, 157 - 7, 20);

			g.setClip(23, 164 - 7, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 21, 164 - 7, 20);

			g.setClip(37, 164 - 7, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 7, 164 - 7, 20);

			g.setClip(30, 168 - 7, starImage.getWidth() / 3, starImage
					.getHeight());
			g.drawImage(starImage, 30 - 14, 168 - 7, 20);
		} else if (starFrame < 20) {
			g.setClip(23, 129, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 23, 129, 20);
			g.setClip(44, 129, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 44, 129, 20);
			g.setClip(13, 138, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 13, 138, 20);
			g.setClip(54, 138, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 54, 138, 20);
			g.setClip(9, 147, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 9, 147, 20);
			g.setClip(58, 147, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 58, 147, 20);
			g.setClip(13, 156, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 13, 156, 20);
			g.setClip(54, 156, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 54, 156, 20);
			g.setClip(20, 165, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 20, 165, 20);
			g.setClip(47, 165, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 47, 165, 20);
			g.setClip(33, 168, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 33, 168, 20);
			g.setClip(137, 132, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 137, 132, 20);
		} else if (starFrame < 25) {
			g.setClip(137, 125, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 130, 125, 20);
			g.setClip(137, 139, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 130, 139, 20);
			g.setClip(130, 132, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 123, 132, 20);
			g.setClip(144, 132, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 137, 132, 20);
		} else if (starFrame < 30) {
			g.setClip(137, 120, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 123, 120, 20);
			g.setClip(130, 125, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 116, 125, 20);
			g.setClip(144, 125, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 130, 125, 20);
			g.setClip(127, 132, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 113, 132, 20);
			g.setClip(147, 132, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 133, 132, 20);
			g.setClip(130, 139, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 116, 139, 20);
			g.setClip(144, 139, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 130, 139, 20);
			g.setClip(137, 143, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 123, 143, 20);
			g.setClip(76, 77, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 76, 77, 20);
		} else if (starFrame < 35) {
			g.setClip(130, 111, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 130, 111, 20);
			g.setClip(151, 111, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 151, 111, 20);
			g.setClip(120, 120, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 120, 120, 20);
			g.setClip(161, 120, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 161, 120, 20);
			g.setClip(116, 129, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 116, 129, 20);
			g.setClip(165, 129, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 165, 129, 20);
			g.setClip(120, 138, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 120, 138, 20);
			g.setClip(161, 138, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 161, 138, 20);
			g.setClip(127, 147, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 127, 147, 20);
			g.setClip(154, 147, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 154, 147, 20);
			g.setClip(140, 150, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 140, 150, 20);
			g.setClip(76, 70, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 76, 70, 20);
			g.setClip(76, 84, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 76, 84, 20);
			g.setClip(69, 77, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 69, 77, 20);
			g.setClip(83, 77, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 83, 77, 20);
		} else if (starFrame < 40) {
			g.setClip(76, 65, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 62, 65, 20);
			g.setClip(69, 70, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 55, 70, 20);
			g.setClip(83, 70, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 69, 70, 20);
			g.setClip(66, 77, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 52, 77, 20);
			g.setClip(86, 77, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 72, 77, 20);
			g.setClip(69, 84, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 55, 84, 20);
			g.setClip(83, 84, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 69, 84, 20);
			g.setClip(76, 88, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 62, 88, 20);
		} else if (starFrame < 45) {
			g.setClip(69, 56, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 69, 56, 20);
			g.setClip(90, 56, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 90, 56, 20);
			g.setClip(59, 65, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 59, 65, 20);
			g.setClip(100, 65, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 100, 65, 20);
			g.setClip(55, 74, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 55, 74, 20);
			g.setClip(104, 74, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 104, 74, 20);
			g.setClip(59, 83, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 59, 83, 20);
			g.setClip(100, 83, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 100, 83, 20);
			g.setClip(66, 92, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 66, 92, 20);
			g.setClip(93, 92, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 93, 92, 20);
			g.setClip(79, 95, starImage.getWidth() / 3, starImage.getHeight());
			g.drawImage(starImage, 79, 95, 20);
		} else {
			// At 45 nothing is drawn and the counter restarts; with the increment below, the cycle
			// then runs 1 to 45.
			starFrame = 0;
		}
		starFrame++;
	 
	}

	// 从 RMS 中载入历史最高分
	private void loadHighScores() {
		// Reads record 1 of the "highscore" store as ten ints into highScores. If the store does
		// not exist, openRecordStore with false throws; if it has no records, data stays null and
		// the stream constructor throws. Either way the exception is printed and highScores keeps
		// its current values.
		try {
			RecordStore rs = RecordStore
					.openRecordStore("highscore", false);	
			byte[] data = null;
			if (rs.getNumRecords() != 0)
				data = rs.getRecord(1);
			rs.closeRecordStore();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			for (int scoreIndex = 0; scoreIndex < highScores.length; scoreIndex++)
				highScores[scoreIndex] = dis.readInt();
			dis.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从 RMS 载入高分榜，把当前分数插入后重新写入 RMS
	private void saveHighScores() {
		// Reloading first makes the stored table, not the in-memory copy, the base for inserting
		// the score.
		loadHighScores();
		try {
			// Keeps the table in descending order. A score above slot 0 shifts every entry down
			// and takes the top. A score strictly between slots i and i+1 takes slot i+1 and
			// pushes the rest down. An equal score is not added. This is called when exiting from
			// menu item 6 and when a game ends (state 12).
			for (int i = 0; i < this.highScores.length-1; i++) {
				if (this.score > this.highScores[0]) {
					for (int scoreIndex = 9; scoreIndex > 0; scoreIndex--)
						this.highScores[scoreIndex] = this.highScores[(scoreIndex - 1)];
					this.highScores[0] = this.score;
				}
				// Example with the default table and score 750: at i = 2, 750 lies between 800 and
				// 700, so slots 3 to 9 shift down, 100 drops out and slot 3 becomes 750; later
				// slots no longer match because 750 is not strictly between their neighbours.
				if ((this.score < this.highScores[i])
						& (this.score > this.highScores[(i + 1)])) {
					for (int scoreIndex = 9; scoreIndex > i; scoreIndex--)
						this.highScores[scoreIndex] = this.highScores[(scoreIndex - 1)];
					this.highScores[(i + 1)] = this.score;
				}
			}
			// Serialises the ten ints, 40 bytes, in the order loadHighScores reads them.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < this.highScores.length; i++) {
				dos.writeInt(this.highScores[i]);
			}
			dos.flush();
			dos.close();
			baos.close();
			byte[] data = baos.toByteArray();
			// Opens with create set to true; an empty store gets its first record, which is record
			// 1, and otherwise record 1 is overwritten.
			RecordStore rs = RecordStore.openRecordStore("highscore", true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 切换武器并加载对应的主角与子弹贴图
	private void loadHeroImages(int index) {
		// Both references are cleared before the new images load so the old ones can be collected;
		// weapon N reads /heroN.png and /bulletN.png. A failure leaves the image that did not load
		// null.
		try {
			weapon = (byte) index;
			heroImage = null;
			heroBulletImage = null;
			heroImage = Image.createImage(new StringBuffer().append("/hero")
					.append(weapon).append(".png").toString());
			heroBulletImage = Image.createImage(new StringBuffer()
					.append("/bullet").append(weapon).append(".png")
					.toString());
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 发射子弹：按当前武器加入对应的子弹集合
	private void fireBullet() {// 发射子弹
		try {
			int screenX = 0;
			int screenY;
			int mapY;
			int mapX;
			int direction;
			if (facingRight) {
				// Screen values start from drawHero's base point, heroX - 10 - cameraX. Map values
				// use the same point without the camera, so at firing time screen x + 10 + cameraX
				// equals map x, and screen y + heroHeight - 10 + cameraY equals map y.
				screenX = heroX - 10 - cameraX + 25;// 屏幕坐标
				// Example: heroX 100, heroY 200, cameraX 12, cameraY 96 give screen (103, 97) and
				// map (125, 215); 103 + 10 + 12 = 125 and 97 + 32 - 10 + 96 = 215.
				screenY = heroY - heroHeight + 10 - cameraY + 15;
				mapX = heroX + 25;// 地图坐标
				mapY = heroY + 15;
				direction = 0; // 方向：0=右
			} else {
				// Facing left, the shot starts 10 px left of the sprite and 3 px higher than a
				// rightward shot.
				screenX = heroX - 10 - cameraX - 10;
				screenY = heroY - heroHeight + 10 - cameraY + 12;
				mapX = heroX - 10;
				mapY = heroY + 12;
				direction = 1; // 方向：1=左
			}

			// Any other weapon value fires nothing. There is no limit on shots in flight; each
			// press adds one.
			switch (weapon) {
			case 1:
				short[] playerShot=new short[5];
				playerShot[0]=(short) screenX;
				playerShot[1]=(short) screenY;
				playerShot[2]=(short) mapX; 
				playerShot[3]=(short) mapY; 
				playerShot[4]=(short) direction;
				playerShots.addElement(playerShot);
				break;
			case 2:
				short[] heroWideShot=new short[6];
				heroWideShot[0]=(short) screenX;
				heroWideShot[1]=(short) screenY;
				heroWideShot[2]=(short) mapX; 
				heroWideShot[3]=(short) mapY; 
				heroWideShot[4]=(short) direction;
				heroWideShot[5]=0;
				heroWideShots.addElement(heroWideShot);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 核心控制：处理界面之间跳转、左软/右软键逻辑与发射指令
	protected final void keyPressed(int key) {
		// Runs on the key event thread. It records the key for handleKeyMove, then handles screen
		// changes, menu choices, firing and the # skip; direction keys during play do nothing here
		// beyond being recorded.
		try {
			lastKey = key;
			switch (lastKey) {
			// Leaving a sub-screen releases its image and restarts the menu slide; from play it
			// returns to the menu at row 1 without setting fromGame.
			case -7:// 右软键：返回主菜单
				switch (state) {
				case 4:
					this.state = 3;
					musicImage = null;
					menuScroll = -113;
					break;
				case 5:
					this.state = 3;
					helpArrowImage = null;
					menuScroll = -113;
					break;
				case 6:
					this.state = 3;
					creditsArrowImage = null;
					menuScroll = -113;
					break;
				case 7:
					this.state = 3;
					menuScroll = -113;
					break;
				case 8:
					this.state = 3;
					this.menuIndex = 1;
					menuScroll = -113;
					break;
				}
				break;
			case -6:// 左软键
				switch (state) {
				case 3:
					// Menu items: 0 continue, 1 new game, 2 high scores, 3 music, 4 opens state 5,
					// 5 opens state 6, and 6 saves the scores and exits. Item 0 can be reached
					// only after pausing from the game, when fromGame is true. The left soft key
					// and the fire keys share this table.
					switch (this.menuIndex) {
					case 0:
						this.state = 8;
						menuBackground = null;
						menuTextImage = null;
						titleCursorImage = null;
						menuImage = null;
						currentMenuImage = null;
						starImage = null;
						fromGame = false;
						break;
					// The menu images are dropped because play does not draw them; state 9 in run
					// then loads level 1.
					case 1:
						this.state = 9;
						initState();
						menuBackground = null;
						menuTextImage = null;
						titleCursorImage = null;
						menuImage = null;
						currentMenuImage = null;
						starImage = null;
						this.menuIndex = 0;
						break;
					// The table is reloaded from the record store before state 7 draws it.
					case 2:
						this.state = 7;
						loadHighScores();
						break;
					case 3:
						this.state = 4;
						break;
					case 4:
						this.state = 5;
						this.helpScroll = 0;
						break;
					case 5:
						this.state = 6;
						this.creditsScroll = 0;
						break;
					case 6:
						saveHighScores();
						MIDlet1.exitApp();
						break;
					}
					break;
				case 4:
					musicOn = !musicOn;
					break;
				case 8:// 游戏暂停回到菜单
					this.state = 3;
					this.menuIndex = 0;
					fromGame = true;
					menuScroll = -113;
					break;
				}
				break;
			case -5:// 确定键
			case 53:// 数字5
				switch (state) {
				case 3:
					switch (this.menuIndex) {
					case 0:
						this.state = 8;
						menuBackground = null;
						menuTextImage = null;
						titleCursorImage = null;
						menuImage = null;
						currentMenuImage = null;
						starImage = null;
						fromGame = false;
						break;
					case 1:
						this.state = 9;
						initState();
						menuBackground = null;
						menuTextImage = null;
						titleCursorImage = null;
						menuImage = null;
						currentMenuImage = null;
						starImage = null;
						this.menuIndex = 0;
						break;
					case 2:
						this.state = 7;
						loadHighScores();
						break;
					case 3:
						this.state = 4;
						break;
					case 4:
						this.state = 5;
						this.helpScroll = 0;
						break;
					case 5:
						this.state = 6;
						this.creditsScroll = 0;
						break;
					case 6:
						saveHighScores();
						MIDlet1.exitApp();
						break;
					}
					break;
				// Each press of select or 5 during play adds one shot.
				case 8:
					fireBullet();// 子弹发射
					break;
				}
				break;
			case -2:// 下箭头
			case 56:// 数字8
				switch (state) {
				case 3:
					// Wraps 6 to 0 while row 0 is available, otherwise 6 to 1.
					if (fromGame) {
						this.menuIndex += 1;
						if (this.menuIndex > 6)
							this.menuIndex = 0;
					} else {
						this.menuIndex += 1;
						if (this.menuIndex > 6)
							this.menuIndex = 1;
					}
					break;
				case 5:
					// 保留最后一行文字
					if (this.helpEnd > 50) {
						// helpEnd is the screen y of the last wrapped line from the previous
						// paint, so scrolling stops once that line has risen to 50 or less.
						this.helpScroll += 20;
					}
					break;
				case 6:
					if (this.creditsEnd > 50) {
						this.creditsScroll += 20;
					}
					break;
				}
				break;
			case -1:// 上箭头
			case 50:// 数字2
				switch (state) {
				case 3:
					// Mirrors the down key: the paused menu goes from 0 to 6, and a fresh menu
					// goes from 1 past 0 to 6.
					if (fromGame) {
						this.menuIndex -= 1;
						if (this.menuIndex < 0)
							this.menuIndex = 6;
					} else {
						this.menuIndex -= 1;
						if (this.menuIndex == 0)
							this.menuIndex = 6;
					}
					break;
				case 5:
					this.helpScroll -= 20;
					if (this.helpScroll < 0)
						this.helpScroll = 0;
					break;
				case 6:
					this.creditsScroll -= 20;
					if (this.creditsScroll < 0)
						this.creditsScroll = 0;
					break;
				}
				break;
			case 35:// # 键：直接进入下一关
				// # skips a level. From level 10 it goes to the all-clear screen. Before the first
				// new game there are no lives or weapon yet, so it does nothing.
				if (this.lives == 0)
					break;
				// The key is not tied to a state, so once a game has been started it also jumps
				// from the menu or other screens straight into loading the next level.
				if (this.level < 10){
					this.level += 1;
                   state=9;
				}else{
				   state=11;}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void keyReleased(int key) {
		// Resetting animIndex makes the next animation start at its first frame and keeps it
		// within the two-entry arrays.
		try {
			if (key == this.lastKey)
				this.lastKey = 0;
			this.animIndex = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 怪物 AI：按类型移动并发射子弹
	private void updateMonsters() {
		try {
			// Per-type AI for every monster on each play loop; the types that fly or walk move
			// only while [3] is 0. Shots are added to their Vectors with map positions, and the
			// draw methods move them.
			for (byte monsterIndex = 0; monsterIndex < this.monsters.size(); monsterIndex++){
			short[] monster;
			switch ((monster = (short[]) this.monsters.elementAt(monsterIndex))[4]) {
			// Type -23 keeps flying in direction [2] at 2 px; when blocked it retries a random
			// diagonal 4 to 7 (abs(nextInt() % 4) + 4).
			case -23: 
				if (monster[3] == 0) {
					if (!flyMonster(monsterIndex, monster[2], (byte) 2)) {
						flyMonster(monsterIndex,
								(short) (abs(random.nextInt() % 4) + 4), (byte) 2);
						// The drop timer advances only on blocked frames: at 15 the monster lets
						// go of its bullet 5 px right of and 19 px below its point and marks [6];
						// ten blocked frames later, at 25, it is rearmed.
						monster[7]++;
						if (monster[6] == 0) {
							if (monster[7] == 15) {
								monster[6] = 1;
								short[] fallingShot=new short[2];
								fallingShot[0] = (short) (monster[0] + 5);
								fallingShot[1] = (short) (monster[1] + 19);
								fallingShots.addElement(fallingShot);
							}
						} else if (monster[7] == 25) {
							monster[6] = 0;
							monster[7] = 0;
						}
					}
					this.monsters.setElementAt(monster, monsterIndex);// 重新设置
				}
				break;
			// Same flight as -23 at 3 px, without shots.
			case -22: 
				if (monster[3] == 0) {
					if (!flyMonster(monsterIndex, monster[2],
							(byte) 3)) {
						flyMonster(monsterIndex,
								(short) (abs(random.nextInt() % 4) + 4), (byte) 3);
					}
				}
				break;
			// Walkers retry direction 0 or 1 at random when walkMonster reports a wall or a
			// missing floor.
			case -21: 
				if (monster[3] == 0) {
					if (!walkMonster(monsterIndex, monster[2],
							(byte) 2)) {
						walkMonster(monsterIndex,
								(short) abs(random.nextInt() % 2), (byte) 2);
					}
				}
				break;
			// Type -20 never moves on its own: it faces toward the hero's x, faces up when level
			// with it, and on every 20th loop (frameCounter % 20 == 1) fires an aimed shot with a
			// puff of smoke.
			case -20: 
				if (monster[0] > this.heroX) {
					monster[5] = 0;
					if (wobble) {
						monster[0] = (short) (monster[0] - 1);
						monster[1] = (short) (monster[1] - 1);
						wobble = false;
					}
					if (this.frameCounter % 20 == 1) {
						short[] aimedShot=new short[3];
						aimedShot[0] = (short) (monster[0] - 7);
						aimedShot[1] = (short) (monster[1] - 13);
						aimedShot[2] = monster[5];
						aimedShots.addElement(aimedShot);

						// 向左射击的烟雾
						short[] smoke=new short[3];
						smoke[0] = (short) (monster[0] - 7);
						smoke[1] = (short) (monster[1] - 4);
						smoke[2] = 0; // frame counter
						smokeEffects.addElement(smoke);

						// Recoil: the firing monster shifts 1 px and sets wobble, which a later
						// -20 update reverses.
						monster[0] = (short) (monster[0] + 1);
						monster[1] = (short) (monster[1] + 1);
						wobble = true;
					}
				} else if (monster[0] < this.heroX) {
					monster[5] = 2; // going right
					if (wobble) {
						monster[0] = (short) (monster[0] + 1);
						monster[1] = (short) (monster[1] - 1);
						wobble = false;
					}
					if (this.frameCounter % 20 == 1) {
						short[] aimedShot=new short[3];
						aimedShot[0] = (short) (monster[0] + 11);
						aimedShot[1] = (short) (monster[1] - 13);
						aimedShot[2] = monster[5]; // going right
						aimedShots.addElement(aimedShot);

						// smoke effect
						short[] smoke=new short[3];
						smoke[0] = (short) (monster[0] + 5);
						smoke[1] = (short) (monster[1] - 3);
						smoke[2] = 0; // frame counter
						smokeEffects.addElement(smoke);

						monster[0] = (short) (monster[0] - 1);
						monster[1] = (short) (monster[1] + 1);
						wobble = true;
					}
				} else {
					monster[5] = 1; // going up
					if (wobble) {
						monster[1] = (short) (monster[1] - 1);
						wobble = false;
					}
					if (this.frameCounter % 20 == 1) {
						short[] aimedShot=new short[3];
						aimedShot[0] = (short) (monster[0] + 2);
						aimedShot[1] = (short) (monster[1] - 16);
						aimedShot[2] = monster[5];
						aimedShots.addElement(aimedShot);

						// smoke effect
						short[] smoke=new short[3];
						smoke[0] = (short) (monster[0] - 3);
						smoke[1] = (short) (monster[1] - 4);
						smoke[2] = 0;
						smokeEffects.addElement(smoke);

						monster[1] = (short) (monster[1] + 1);
						wobble = true;
					}
				}
				this.monsters.setElementAt(monster, monsterIndex);
				break;
			// Type -19 only moves in phase 2, at 4 px; phases 0 and 1 are driven by drawMonsters.
			case -19: 
				if (monster[3] == 0) {
					switch (monster[5]) {
					case 2:
						if (!flyMonster(monsterIndex,
								monster[2], (byte) 4)) {
							// A blocked downward flight (direction 3) returns the monster to idle
							// phase 0; any other block picks a new direction 2 to 7.
							if (monster[2] == 3) {
								monster[5] = 0;
							} else {
								flyMonster(monsterIndex,
										(short) (abs(random.nextInt() % 6) + 2),
										(byte) 4);
							}
						}
					}
				}
				this.monsters.setElementAt(monster, monsterIndex);
				break;
			// Type -18 hovers. Within the vertical band around the hero it stops, faces the hero,
			// alternates sprite columns 2 and 3, and fires sideways on every 10th loop.
			case -18: 
				if (monster[3] == 0) {
					// abs(dy) < 10 holds for dy from -10 to 9, a band of 20 px.
					if (abs(monster[1] - this.heroY) < 10) {
						monster[5] = (short) (this.frameCounter % 2 + 2);
						if (monster[0] > this.heroX) {
							monster[6] = 0;
							if (this.frameCounter % 10 == 1) {
								short[] sideShot=new short[3];
								sideShot[0] = (short) (monster[0] - 9 + 3);
								sideShot[1] = (short) (monster[1] - 3);
								sideShot[2] = 0; // going left
								sideShots.addElement(sideShot);
							}
						} else {
							monster[6] = 1;
							if (this.frameCounter % 10 == 1) {
								short[] sideShot=new short[3];
								sideShot[0] = (short) (monster[0] + 9 + 6);
								sideShot[1] = (short) (monster[1] - 3);
								sideShot[2] = 1; // going right
								sideShots.addElement(sideShot);
							}
						}
					} else {
						if (!flyMonster(monsterIndex,
								monster[2], (byte) 3)) {
							flyMonster(monsterIndex, (short) abs(random
									.nextInt() % 8), (byte) 3);
						}
						// Outside the band it flies in a random direction 0 to 7 and picks its
						// sprite from that direction: 2, 4, 6 give column 0; 3, 5, 7 column 1; 1,
						// 4, 5 row 0; 0, 6, 7 row 1. A direction not listed for an axis keeps the
						// previous value.
						if (monster[2] == 2 | monster[2] == 4 | monster[2] == 6) {
							monster[5] = 0;
						}
						if (monster[2] == 3 | monster[2] == 5 | monster[2] == 7) {
							monster[5] = 1;
						}
						if (monster[2] == 1 | monster[2] == 4 | monster[2] == 5) {
							monster[6] = 0;
						}
						if (monster[2] == 0 | monster[2] == 6 | monster[2] == 7) {
							monster[6] = 1;
						}
					}
				}
				this.monsters.setElementAt(monster, monsterIndex);
				break;
			// Type -17 never moves; when its x minus the hero's x is from -10 to 9 and
			// frameCounter % 40 == 1, it launches an upward shot from its own position.
			case -17: 
				if (monster[3] == 0) {
					if (abs(monster[0] - this.heroX) < 10
							&& this.frameCounter % 40 == 1) {
						short[] dropShot=new short[2];
						dropShot[0] = monster[0];
						dropShot[1] = monster[1];
						dropShots.addElement(dropShot);
					}
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 怪物水平移动（0=右 1=左），受阻时对齐格子并返回 false
	private boolean walkMonster(byte monsterIndex, short direction,
			byte speed) {
		// Direction 0 moves right and 1 left; any other value moves nothing yet returns true. The
		// result drives the caller's choice of a new random direction.
		try {
			short[] monster;
			(monster = (short[]) this.monsters.elementAt(monsterIndex))[2] = direction;
			switch (direction) {
			case 0:
				// Probes one step ahead plus 10 px. x is the sprite's left edge plus 10, because
				// drawing subtracts 10. A monster at x 26 moving 2 px probes x 38, which is in
				// column 2. hasFloorBelow also needs a supporting tile under that point, so walkers
				// turn at ledges as well as at walls.
				if (hasFloorBelow(monster[0] + speed + 10, monster[1])) {
					monster[0] = (short) (monster[0] + speed);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
				} else {
					// Blocked: x snaps to its column's +10 point, so 31 becomes 31 + 10 - 15 = 26,
					// and false is returned.
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					return false;
				}
				break;
			case 1:
				if (hasFloorBelow(monster[0] - speed - 10, monster[1])) {
					monster[0] = (short) (monster[0] - speed);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					return false;
				}
				break;
			}
			this.monsters.setElementAt(monster, monsterIndex);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 检查下方一格是否有可支撑的方块（非 0 且非 48）
	private boolean hasFloorBelow(int pixX, int pixY) {
		// Checks the tile one row below the given point. A point outside the map, an empty tile
		// (0) or tile 48 gives false; any other value, including monster markers left in mapTiles,
		// counts as floor.
		if (pixX >= 0 && pixX < mapCols * tileSize && pixY >= 0
				&& pixY < mapRows * tileSize) {
			int index;
			if ((index = mapTiles[pixY / tileSize + 1][pixX / tileSize]) == 0 | index == 48) {
				return false;
			}
			return true;
		}
		return false;
	}

	// 怪物八方向移动（0右 1左 2上 3下 4左上 5左下 6右上 7右下），受阻时对齐格子并返回 false
	private boolean flyMonster(byte monsterIndex,
			short direction, byte speed) {
		// Example: direction 4 at speed 2 from (58, 90) probes (46, 78), column 2, row 4; if that
		// is free the monster moves to (56, 88), otherwise both axes snap and the already aligned
		// (58, 90) stays. Any direction above 7 returns true without moving.
		try {
			short[] monster;
			(monster = (short[]) this.monsters.elementAt(monsterIndex))[2] = direction;
			// Snaps the same way as walkMonster but has no floor check. A straight move
			// keeps the other axis on the grid, and a blocked diagonal snaps both axes. The probe
			// adds 10 px in the move direction on each axis that moves. The new direction is
			// stored in [2] even when the move fails.
			switch (direction) {
			case 0:
				if (isFreeForMonster(monster[0] + speed + 10, monster[1])) {
					monster[0] = (short) (monster[0] + speed);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					return false;
				}
				break;
			case 1:
				if (isFreeForMonster(monster[0] - speed - 10, monster[1])) {
					monster[0] = (short) (monster[0] - speed);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					return false;
				}
				break;
			case 2:
				if (isFreeForMonster(monster[0], monster[1] - speed - 10)) {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					monster[1] = (short) (monster[1] - speed);
				} else {
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
					return false;
				}
				break;
			case 3:
				if (isFreeForMonster(monster[0], monster[1] + speed + 10)) {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					monster[1] = (short) (monster[1] + speed);
				} else {
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
					return false;
				}
				break;
			case 4:
				if (isFreeForMonster(monster[0] - speed - 10, monster[1] - speed - 10)) {
					monster[0] = (short) (monster[0] - speed);
					monster[1] = (short) (monster[1] - speed);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
					return false;
				}
				break;
			case 5:
				if (isFreeForMonster(monster[0] - speed - 10, monster[1] + speed + 10)) {
					monster[0] = (short) (monster[0] - speed);
					monster[1] = (short) (monster[1] + speed);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
					return false;
				}
				break;
			case 6:
				if (isFreeForMonster(monster[0] + speed + 10, monster[1] - speed - 10)) {
					monster[0] = (short) (monster[0] + speed);
					monster[1] = (short) (monster[1] - speed);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
					return false;
				}
				break;
			case 7:
				if (isFreeForMonster(monster[0] + speed + 10, monster[1] + speed + 10)) {
					monster[0] = (short) (monster[0] + speed);
					monster[1] = (short) (monster[1] + speed);
				} else {
					monster[0] = (short) (monster[0] + 10 - monster[0] % tileSize);
					monster[1] = (short) (monster[1] + 10 - monster[1] % tileSize);
					return false;
				}
				break;
			}
			this.monsters.setElementAt(monster, monsterIndex);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A point is passable when it lies inside the map and its tile is 0, negative (a monster
	 * marker), or a positive tile whose Cell is active.
	 */
	private boolean isFreeForMonster(int pixX, int pixY) {
		if (pixX >= 0 && pixX < mapCols * tileSize && pixY >= 0
				&& pixY < mapRows * tileSize) {
			int index;
			if ((index = mapTiles[pixY / tileSize][pixX / tileSize]) > 0) {
				monsterTile = Tables.mainCells[index - 1];
				if (!monsterTile.active)
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Energy 3 absorbs two hits with 50 invulnerable frames each. A hit at energy 1 either costs a
	 * life, sending the hero back to the level start with full energy and no new invulnerability,
	 * or, on the last life, ends the game. A new game therefore survives 11 hits and ends on the
	 * 12th.
	 */
	private void takeHit() {
		if (this.energy > 1) {
			this.energy -= 1;
			invulnTimer = 50;
		} else {
			if (lives > 1) {
				setStartPosition(this.level);
				this.lives -= 1;
				this.energy = 3;
			} else {
				this.state = 10;

			}
		}
	}

	/**
	 * Costs a life at once whatever the energy; used by tile 48. The last life ends the game the
	 * same way as takeHit.
	 */
	private void respawnHero() {
		if (lives > 1) {
			this.lives -= 1;
			this.energy = 3;
			setStartPosition(this.level);
		} else {
			this.state = 10;
		}
	}

	/**
	 * An empty monster list ends the level after a 500 ms pause of the game thread: levels 1 to 9
	 * load the next one through state 9, and level 10 shows the all-clear state 11. A map without
	 * markers is cleared on its first play loop.
	 */
	private void checkLevelClear() {
		if (monsters.size() == 0) {

			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (this.level < 10) {
				this.level += 1;
				this.state = 9;
			} else {

				this.state = 11;
			}
		}

	}

	// 英雄与怪物碰撞时扣血（-17 类型除外，无敌时不触发）
	private void checkMonsterCollision() {
		// Uses a diamond-shaped test: the two coordinate distances through abs must total less
		// than 15. Hero (108, 205) and monster (100, 200) give 8 + 5 = 13, a hit. Type -17 never
		// hurts by touch.
		try {

			short[] monster;
			for (int monsterIndex = 0; monsterIndex < this.monsters.size(); monsterIndex++){
			monster = (short[]) this.monsters.elementAt(monsterIndex);
			if (abs(this.heroX - monster[0]) + abs(this.heroY - monster[1]) < 15
					& monster[4] != -17 & invulnTimer <= 0) {
				takeHit();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 英雄普通子弹与怪物的碰撞
	private void checkHeroBulletHits() {
		// Tests each weapon 1 shot against every monster, using the shot's map position and a
		// per-type box; for -23 and -22, x must lie between monster x - 14 and x + 17 and y
		// between y - 13 and y + 19, exclusive. A hit removes the monster and the shot and leaves
		// an explosion at the monster's point; no score is added.
		try {
			short[] bullet;
			short[] monster;
			// A shot that hits a monster is spent, and the pass goes on with the next shot.
			shots:
			for (int bulletIndex = 0; bulletIndex < playerShots.size(); bulletIndex++){
			bullet = (short[]) playerShots.elementAt(bulletIndex);
			for (byte monsterIndex = 0; monsterIndex < monsters.size(); monsterIndex++){
				switch ((monster = (short[]) this.monsters.elementAt(monsterIndex))[4]) {
				case -23: 
				case -22: 
					if (bullet[2] > monster[0] - 14 & bullet[2] < monster[0] + 17
							& bullet[3] > monster[1] - 13
							& bullet[3] < monster[1] + 19) {
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						// Stepping bulletIndex back before continue shots makes the outer
						// increment land on the shot that moved into this slot.
						if (playerShots.size() > 0)
							playerShots.removeElementAt(bulletIndex--);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue shots;
					}
					break;
				case -21: 
					if (bullet[2] > monster[0] - 14 & bullet[2] < monster[0] + 24
							& bullet[3] > monster[1] - 13
							& bullet[3] < monster[1] + 24) {

						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (playerShots.size() > 0)
							playerShots.removeElementAt(bulletIndex--);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue shots;
					}
					break;
				case -20: 
					if (bullet[2] > monster[0] - 14 & bullet[2] < monster[0] + 16
							& bullet[3] > monster[1] - 13
							& bullet[3] < monster[1] + 16) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (playerShots.size() > 0)
							playerShots.removeElementAt(bulletIndex--);
					
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue shots;
					}
					break;
				case -19: 
					if (bullet[2] > monster[0] - 14 & bullet[2] < monster[0] + 16
							& bullet[3] > monster[1] - 13
							& bullet[3] < monster[1] + 22) {

						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (playerShots.size() > 0)
							playerShots.removeElementAt(bulletIndex--);
						
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue shots;
					}
					break;
				case -18: 
					if (bullet[2] > monster[0] - 14 & bullet[2] < monster[0] + 17
							& bullet[3] > monster[1] - 13
							& bullet[3] < monster[1] + 17) {

						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (playerShots.size() > 0)
							playerShots.removeElementAt(bulletIndex--);
						
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue shots;
					}
					break;
				case -17: 
					if (bullet[2] > monster[0] - 14 & bullet[2] < monster[0] + 10
							& bullet[3] > monster[1] - 13
							& bullet[3] < monster[1] + 31) {

						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (playerShots.size() > 0)
							playerShots.removeElementAt(bulletIndex--);
						
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue shots;
					}
					break;
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 英雄高级子弹与怪物的碰撞
	private void checkWideShotHits() {
		// Same procedure for weapon 2 shots, with the boxes widened to 17 px on the left and top.
		try {
			short[] wideShot;
			short[] monster;

			// As with weapon 1, a shot that hits is spent.
			wideShots:
			for (int shotIndex = 0; shotIndex < this.heroWideShots.size(); shotIndex++){
			wideShot = (short[]) this.heroWideShots.elementAt(shotIndex);

			for (byte monsterIndex = 0; monsterIndex < this.monsters.size(); monsterIndex++){

				switch ((monster = (short[]) this.monsters.elementAt(monsterIndex))[4]) {
				case -23: 
				case -22:
					if (wideShot[2] > monster[0] - 17
							& wideShot[2] < monster[0] + 17
							& wideShot[3] > monster[1] - 17
							& wideShot[3] < monster[1] + 19) {
						 
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (heroWideShots.size() > 0)
							heroWideShots.removeElementAt(shotIndex--);
						
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue wideShots;
					}
					break;
				case -21: 
					if (wideShot[2] > monster[0] - 17
							& wideShot[2] < monster[0] + 24
							& wideShot[3] > monster[1] - 17
							& wideShot[3] < monster[1] + 24) {
						 
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (heroWideShots.size() > 0)
							heroWideShots.removeElementAt(shotIndex--);
					
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue wideShots;
					}
					break;
				case -20: 
					if (wideShot[2] > monster[0] - 17
							& wideShot[2] < monster[0] + 16
							& wideShot[3] > monster[1] - 17
							& wideShot[3] < monster[1] + 16) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (heroWideShots.size() > 0)
							heroWideShots.removeElementAt(shotIndex--);

						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue wideShots;
					}
					break;
				case -19: 
					if (wideShot[2] > monster[0] - 17
							& wideShot[2] < monster[0] + 16
							& wideShot[3] > monster[1] - 17
							& wideShot[3] < monster[1] + 22) {
						 
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (heroWideShots.size() > 0)
							heroWideShots.removeElementAt(shotIndex--);

						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue wideShots;
					}
					break;
				case -18: 
					if (wideShot[2] > monster[0] - 17
							& wideShot[2] < monster[0] + 17
							& wideShot[3] > monster[1] - 17
							& wideShot[3] < monster[1] + 17) {
						 
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (heroWideShots.size() > 0)
							heroWideShots.removeElementAt(shotIndex--);
					
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue wideShots;
					}
					break;
				case -17: 
					if (wideShot[2] > monster[0] - 17
							& wideShot[2] < monster[0] + 10
							& wideShot[3] > monster[1] - 17
							& wideShot[3] < monster[1] + 31) {
						 
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						if (heroWideShots.size() > 0)
							heroWideShots.removeElementAt(shotIndex--);

						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
						continue wideShots;
					}
					break;
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 高级子弹碎片（四块）与怪物的碰撞；碎片坐标为屏幕坐标，先换算为地图坐标
	private void checkDebrisHits() {
		// Debris chips use screen positions, so each is converted to map pixels with the inverse
		// of fireBullet's offsets: x + 10 + cameraX, y + heroHeight - 10 + cameraY. Only the first
		// chip of an entry inside a monster's box counts for that monster.
		try {
			short[] chip;
			short[] monster;
			int chipX1;
			int chipY1;
			int chipX2;
			int chipY2;
			int chipX3;
			int chipY3;
			int chipX4;
			int chipY4;
			for (int chipIndex = 0; chipIndex < this.debris.size(); chipIndex++){
			chip = (short[]) this.debris.elementAt(chipIndex);
			chipX1 = chip[0] + 10 + cameraX;
			chipY1 = chip[1] + heroHeight - 10 + cameraY;
			chipX2 = chip[2] + 10 + cameraX;
			chipY2 = chip[3] + heroHeight - 10 + cameraY;
			chipX3 = chip[4] + 10 + cameraX;
			chipY3 = chip[5] + heroHeight - 10 + cameraY;
			chipX4 = chip[6] + 10 + cameraX;
			chipY4 = chip[7] + heroHeight - 10 + cameraY;

			for (byte monsterIndex = 0; monsterIndex < this.monsters.size(); monsterIndex++){
			 
				switch ((monster = (short[]) this.monsters.elementAt(monsterIndex))[4]) {
				case -23: 
				case -22: 
					if (chipX1 > monster[0] - 17 & chipX1 < monster[0] + 17
							& chipY1 > monster[1] - 17
							& chipY1 < monster[1] + 19) {
						
						// Chips are not removed on a hit, so one debris entry can remove several
						// monsters while it flies.
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX2 > monster[0] - 17 & chipX2 < monster[0] + 17
							& chipY2 > monster[1] - 17
							& chipY2 < monster[1] + 19) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX3 > monster[0] - 17 & chipX3 < monster[0] + 17
							& chipY3 > monster[1] - 17
							& chipY3 < monster[1] + 19) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX4 > monster[0] - 17 & chipX4 < monster[0] + 17
							& chipY4 > monster[1] - 17
							& chipY4 < monster[1] + 19) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					}
					break;
				case -21: 
					if (chipX1 > monster[0] - 17 & chipX1 < monster[0] + 24
							& chipY1 > monster[1] - 17
							& chipY1 < monster[1] + 24) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX2 > monster[0] - 17 & chipX2 < monster[0] + 24
							& chipY2 > monster[1] - 17
							& chipY2 < monster[1] + 24) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX3 > monster[0] - 17 & chipX3 < monster[0] + 24
							& chipY3 > monster[1] - 17
							& chipY3 < monster[1] + 24) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX4 > monster[0] - 17 & chipX4 < monster[0] + 24
							& chipY4 > monster[1] - 17
							& chipY4 < monster[1] + 24) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					}
					break;
				case -20: 
					if (chipX1 > monster[0] - 17 & chipX1 < monster[0] + 16
							& chipY1 > monster[1] - 17
							& chipY1 < monster[1] + 16) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX2 > monster[0] - 17 & chipX2 < monster[0] + 16
							& chipY2 > monster[1] - 17
							& chipY2 < monster[1] + 16) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX3 > monster[0] - 17 & chipX3 < monster[0] + 16
							& chipY3 > monster[1] - 17
							& chipY3 < monster[1] + 16) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX4 > monster[0] - 17 & chipX4 < monster[0] + 16
							& chipY4 > monster[1] - 17
							& chipY4 < monster[1] + 16) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					}
					break;
				case -19: 
					if (chipX1 > monster[0] - 17 & chipX1 < monster[0] + 16
							& chipY1 > monster[1] - 17
							& chipY1 < monster[1] + 22) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX2 > monster[0] - 17 & chipX2 < monster[0] + 16
							& chipY2 > monster[1] - 17
							& chipY2 < monster[1] + 22) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX3 > monster[0] - 17 & chipX3 < monster[0] + 16
							& chipY3 > monster[1] - 17
							& chipY3 < monster[1] + 22) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX4 > monster[0] - 17 & chipX4 < monster[0] + 16
							& chipY4 > monster[1] - 17
							& chipY4 < monster[1] + 22) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					}
					break;
				case -18: 
					if (chipX1 > monster[0] - 17 & chipX1 < monster[0] + 17
							& chipY1 > monster[1] - 17
							& chipY1 < monster[1] + 17) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX2 > monster[0] - 17 & chipX2 < monster[0] + 17
							& chipY2 > monster[1] - 17
							& chipY2 < monster[1] + 17) {
				
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX3 > monster[0] - 17 & chipX3 < monster[0] + 17
							& chipY3 > monster[1] - 17
							& chipY3 < monster[1] + 17) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX4 > monster[0] - 17 & chipX4 < monster[0] + 17
							& chipY4 > monster[1] - 17
							& chipY4 < monster[1] + 17) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					}
					break;
				case -17: 
					if (chipX1 > monster[0] - 17 & chipX1 < monster[0] + 10
							& chipY1 > monster[1] - 17
							& chipY1 < monster[1] + 31) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX2 > monster[0] - 17 & chipX2 < monster[0] + 10
							& chipY2 > monster[1] - 17
							& chipY2 < monster[1] + 31) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX3 > monster[0] - 17 & chipX3 < monster[0] + 10
							& chipY3 > monster[1] - 17
							& chipY3 < monster[1] + 31) {
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					} else if (chipX4 > monster[0] - 17 & chipX4 < monster[0] + 10
							& chipY4 > monster[1] - 17
							& chipY4 < monster[1] + 31) {
						
						if (monsters.size() > 0)
							monsters.removeElementAt(monsterIndex);
						short[] explosion=new short[3];
						explosion[0] = monster[0];
						explosion[1] = monster[1];
						explosion[2] = 0;
						explosions.addElement(explosion);
					}
					break;
				}
			}
			}
		} catch (Exception e) {
	    e.printStackTrace();
		}
	}

	// 怪物下落子弹命中英雄时扣血
	private void checkFallingShotHits() {
		// Hits when the hero's point is inside the box spanned by the shot and the hero size: x
		// from shot x - heroWidth to shot x + 7 and y from shot y - heroHeight to shot y + 10,
		// both exclusive. The shot stays in flight after a hit.
		try {

			short[] fallingShot;
            for (int shotIndex = 0; shotIndex < fallingShots.size(); shotIndex++) {
                fallingShot = (short[]) fallingShots.elementAt(shotIndex);
                if (this.heroX > (fallingShot[0] - heroWidth) & this.heroX < fallingShot[0] + 7
                        & heroY > fallingShot[1] - heroHeight
                        & heroY < fallingShot[1] + 10
                        & invulnTimer <= 0)
                    takeHit();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 指向性子弹命中英雄时扣血（无敌时不触发）
	private void checkAimedShotHits() {
		// Same test as checkFallingShotHits with the 11×14 aimed-shot size.
		try {
			short[] aimedShot;
            for (int shotIndex = 0; shotIndex < aimedShots.size(); shotIndex++) {
                aimedShot = (short[]) aimedShots.elementAt(shotIndex);
                if (this.heroX > (aimedShot[0] - heroWidth) & this.heroX < aimedShot[0] + 11
                        & heroY > aimedShot[1] - heroHeight
                        & heroY < aimedShot[1] + 14
                        & invulnTimer <= 0)
                    takeHit();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 侧向子弹命中英雄时扣血
	private void checkSideShotHits() {
		// Same test with the 10×5 side-shot size.
		try {

			short[] sideShot;
            for (int shotIndex = 0; shotIndex < sideShots.size(); shotIndex++) {
                sideShot = (short[]) sideShots.elementAt(shotIndex);
                if (this.heroX > (sideShot[0] - heroWidth) & this.heroX < (sideShot[0] + 10)
                        & heroY > sideShot[1] - heroHeight
                        & heroY < sideShot[1] + 5
                        & invulnTimer <= 0)
                    takeHit();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same test with the 10×31 size of the upward shots.
	 */
	private void checkDropShotHits() {
		try {
			short[] dropShot;

		    for (int shotIndex = 0; shotIndex < dropShots.size(); shotIndex++)
            {
              dropShot = (short[]) dropShots.elementAt(shotIndex);
                if (this.heroX > dropShot[0] - heroWidth & this.heroX < dropShot[0] + 10
                        & heroY > (dropShot[1] - heroHeight)
                        & heroY < (dropShot[1] + 31)
                        & invulnTimer <= 0) {
                    takeHit();
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 以英雄为中心计算摄像机位置，并限制在地图范围内
	private void clampCamera() {
		// Centres the hero at (88, 104) of the 176×208 screen, then clamps. For a 40-column map
		// (640 px), heroX 600 gives 512, which is cut to 640 - 176 = 464, and heroX 50 gives 0. Y
		// clamps the bottom first and the top last, so a map shorter than the screen pins it to 0.
		cameraX = (short) (this.heroX - 88);
		if (cameraX < 0)
			cameraX = 0;
		if (cameraX + 176 > mapCols * tileSize)
			cameraX = (short) (mapCols * tileSize - 176);
		cameraY = (short) (heroY - 104);
		if (cameraY + 208 > mapRows * tileSize) {
			cameraY = (short) (mapRows * tileSize - 208);
		}
		if (cameraY < 0)
			cameraY = 0;
	}
   
	// 当前移动方向：0=上 1=右 3=左
	private byte heroDir;

	// 根据按键移动英雄，无方向键时处理下落
	private void handleKeyMove(int key) {
		// Called from run with the held key on each play loop. Left, right and up move the hero;
		// any other key or none applies gravity, so gravity is skipped while a direction key is
		// held.
		try {
			switch (key) {
			case -3:// -3左箭头
			case 52:// 数字4
				heroDir = 3;
				moveHero(heroDir);
				break;
			case -4:// -4右箭头
			case 54:// 数字6
				heroDir = 1;
				moveHero(heroDir);
				break;
			case -1:// -1上箭头
			case 50:// 数字2
				// Pressing up resets the fall acceleration.
				fallSpeed = 2;
				heroDir = 0;
				moveHero(heroDir);
				break;
			default:
				fallHero();
				clampCamera();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gravity step. It probes fallSpeed + 10 px below the hero's point: free means move down and
	 * accelerate, blocked means land. At heroY 346 with fallSpeed 2 the probe is y 358, row 22; if
	 * that tile is solid, y snaps to 346 and the hero stands.
	 */
	private void fallHero() {// 英雄下落
		try {
			if (canHeroMoveTo(this.heroX, this.heroY + fallSpeed + 10)) {
				// Falling keeps x on the column grid.
				this.heroX = (short) (this.heroX + 10 - this.heroX % tileSize);
				this.heroY += fallSpeed;
				this.fallSpeed += 1;
			} else {
				// Landing sets the first ground walk frame; the air fall frames below only apply
				// while jumpState stays 0.
				this.heroY = (short) (this.heroY + 10 - this.heroY % tileSize);
				this.fallSpeed = 2;
				this.jumpState = 1;
				if (facingRight) {
					if (animIndex < groundRightWalkFrames.length)
						this.heroFrame = Tables.altCells[groundRightWalkFrames[0]];
				} else {
					if (animIndex < groundLeftWalkFrames.length)
						this.heroFrame = Tables.altCells[groundLeftWalkFrames[0]];
				}
			}
			if (jumpState == 0) {
				if (facingRight) {
					if (animIndex < airRightFallFrames.length)
						this.heroFrame = Tables.altCells[airRightFallFrames[animIndex]];
				} else {
					if (this.animIndex < airLeftFallFrames.length)
						this.heroFrame = Tables.altCells[airLeftFallFrames[animIndex]];
				}
				this.animIndex = (byte) ((animIndex + 1) % 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves one step per call: 0 up, 1 right, 3 left. Up flies the hero stepSize px while in the
	 * air; on the ground it only lifts off (jumpState 0) if the space above is free, and the rise
	 * starts on the next loop. Left and right keep y on the row grid, snap x at a wall, and set
	 * facing and frame by jumpState.
	 */
	private void moveHero(short direction) {// 主角走动
		try {
			switch (direction) {
			case 0:// 上
				if (jumpState == 0) {
					if (canHeroMoveTo(this.heroX, heroY - this.stepSize - 10)) {
						this.heroX = (short) (this.heroX + 10 - this.heroX
								% tileSize);
						this.heroY -= this.stepSize;
					} else {
						this.heroY = (short) (this.heroY + 10 - this.heroY
								% tileSize);
					}
					if (facingRight) {
						this.heroFrame = Tables.altCells[airRightRiseFrames[animIndex]];
					} else {
						this.heroFrame = Tables.altCells[airLeftRiseFrames[animIndex]];
					}
				} else {
					if (this.canHeroMoveTo(this.heroX, heroY - this.stepSize - 10)) {
						jumpState = 0;
					}
				}
				break;
			case 1:// 右
				if (this.canHeroMoveTo(this.heroX + this.stepSize + 10,
						this.heroY)) {
					this.heroY = (short) (this.heroY + 10 - this.heroY
							% tileSize);
					this.heroX += this.stepSize;
				} else {
					this.heroX = (short) (this.heroX + 10 - this.heroX
							% tileSize);
				}
				if (jumpState == 0) {
					if (!facingRight) {
						facingRight = true;
					}
					this.heroFrame = Tables.altCells[airRightMoveFrames[animIndex]];
				}
				if (jumpState == 1) {
					if (!facingRight) {
						facingRight = true;
					}
					this.heroFrame = Tables.altCells[groundRightWalkFrames[animIndex]];
				}
				break;
			case 3:// 左
				if (this.canHeroMoveTo(heroX - this.stepSize - 10, heroY)) {
					this.heroY = (short) (heroY + 10 - heroY
							% tileSize);
					this.heroX -= this.stepSize;
				} else {
					this.heroX = (short) (this.heroX + 10 - this.heroX
							% tileSize);
				}
				if (jumpState == 0) {
					if (facingRight) {
						facingRight = false;
					}
					this.heroFrame = Tables.altCells[airLeftMoveFrames[animIndex]];
				}
				if (jumpState == 1) {
					if (facingRight) {
						facingRight = false;
					}
					this.heroFrame = Tables.altCells[groundLeftWalkFrames[animIndex]];
				}
				break;
			}
			// The camera follows every step; animIndex then wraps at 2 in the air and at 4 on the
			// ground.
			clampCamera();
			if (jumpState == 0) {
				animIndex = (byte) ((animIndex + 1) % 2);
			} else if (jumpState == 1) {
				animIndex = (byte) ((animIndex + 1) % 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows and columns from the first two bytes of the map resource.
	 */
	private int mapRows;

	private int mapCols;
	/**
	 * Tile values indexed [row][column]; play changes them as bonuses are taken and animated tiles
	 * cycle.
	 */
	private int[][] mapTiles;

	/**
	 * Pixels per tile; pixel positions become tile indices by dividing by it.
	 */
	private int tileSize = 16;

	// 视口内的动画方块按 4 帧循环切换
	private void animateTiles() {
		// Advances four animated groups, 30–33, 34–37, 38–41 and 42–45, one step per play loop,
		// only for tiles near the view. Each value stays in its group, so hitTileAt treats every
		// frame of a group alike.
		try {
			for (byte rowIndex = 0; rowIndex < this.mapRows; rowIndex++) {
				int pixY = rowIndex * tileSize - cameraY;
				for (byte colIndex = 0; colIndex < this.mapCols; colIndex++) {
					int pixX = colIndex * tileSize - cameraX;
					if (pixX < -20 || pixX > 176 || pixY < -20 || pixY > 208) {
						continue; 
					}
                    switch (this.mapTiles[rowIndex][colIndex]) {
	                    case 30:
	                        this.mapTiles[rowIndex][colIndex] = 31;
	                        break;
	                    case 31:
	                        this.mapTiles[rowIndex][colIndex] = 32;
	                        break;
	                    case 32:
	                        this.mapTiles[rowIndex][colIndex] = 33;
	                        break;
	                    case 33:
	                        this.mapTiles[rowIndex][colIndex] = 30;
	                        break;
	                    case 34:
	                        this.mapTiles[rowIndex][colIndex] = 35;
	                        break;
	                    case 35:
	                        this.mapTiles[rowIndex][colIndex] = 36;
	                        break;
	                    case 36:
	                        this.mapTiles[rowIndex][colIndex] = 37;
	                        break;
	                    case 37:
	                        this.mapTiles[rowIndex][colIndex] = 34;
	                        break;
	                    case 38:
	                        this.mapTiles[rowIndex][colIndex] = 39;
	                        break;
	                    case 39:
	                        this.mapTiles[rowIndex][colIndex] = 40;
	                        break;
	                    case 40:
	                        this.mapTiles[rowIndex][colIndex] = 41;
	                        break;
	                    case 41:
	                        this.mapTiles[rowIndex][colIndex] = 38;
	                        break;
	                    case 42:
	                        this.mapTiles[rowIndex][colIndex] = 43;
	                        break;
	                    case 43:
	                        this.mapTiles[rowIndex][colIndex] = 44;
	                        break;
	                    case 44:
	                        this.mapTiles[rowIndex][colIndex] = 45;
	                        break;
	                    case 45:
	                        this.mapTiles[rowIndex][colIndex] = 42;
	                        break;
                    }
                }
            }
        }
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 用小号数字贴图绘制整数
	private void drawNumber(int x, int y, int number, Graphics g) {
		String numStr = number + "";
		int num;
		for (int i = 0; i < numStr.length(); i++) {
			num = numStr.charAt(i) - '0';
			g.setClip(x + i * 6, y, 6, 7);
			g.drawImage(digitFontImage, x + i * 6 - num * 6, y,
					Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Draws the face, a three-slot health bar built from 6 px slices of bloodImage, the lives
	 * count and the score at (78, 0).
	 */
	private void drawHud(Graphics g) {
		g.setClip(0, 0, heroFaceImage.getWidth(), heroFaceImage.getHeight());
		g.drawImage(heroFaceImage, 0, 0, Graphics.LEFT | Graphics.TOP);

		// The bar frame: slice 0–5 at x 20, slice 12–17 at x 26, 32 and 38, slice 6–11 at x 44.
		g.setClip(20, 0, 6, 10);
		g.drawImage(bloodImage, 20, 0, Graphics.LEFT | Graphics.TOP);

		g.setClip(20 + 6, 0, 6, 10);
		g.drawImage(bloodImage, 20 - 6, 0, Graphics.LEFT | Graphics.TOP);

		g.setClip(20 + 12, 0, 6, 10);
		g.drawImage(bloodImage, 20, 0, Graphics.LEFT | Graphics.TOP);

		g.setClip(20 + 18, 0, 6, 10);
		g.drawImage(bloodImage, 20 + 6, 0, Graphics.LEFT | Graphics.TOP);

		g.setClip(20 + 24, 0, 6, 10);
		g.drawImage(bloodImage, 20 + 6 + 12, 0, Graphics.LEFT | Graphics.TOP);

		// One filled slice, image x 18–23, per energy point over the slots at 26, 32 and 38.
		for (int k = 0; k < energy; k++) {
			g.setClip(20 + 6 + 6 * k, 0, 6, 10);
			g.drawImage(bloodImage, 20 + 6 + 6 * k - 18, 0, Graphics.LEFT
					| Graphics.TOP);
		}

		// Shows digitFontImage from x 60, the cell after the ten digits, beside the lives count at
		// (28, 12).
		g.setClip(20, 12, 7, 7);
		g.drawImage(digitFontImage, -20 - 20, 12, Graphics.LEFT | Graphics.TOP);
		drawNumber(20 + 8, 0 + 12, lives, g);
		drawNumber(78, 0, this.score, g);

	}

	/**
	 * Walks floatingScores backwards so removing an entry does not skip another. Each pop-up shows
	 * 100, rises 3 px per paint and ages 3; after its seventh paint the age is 21 and it is
	 * removed.
	 */
	private void drawPopups(Graphics g) {
		try {
			byte popupIndex = ((byte) (this.floatingScores.size() - 1));
			for (; popupIndex >= 0; popupIndex--) {
				this.popup = (short[]) this.floatingScores.elementAt(popupIndex);

				// A pop-up near the right edge is pulled in so that x + 15 is 176.
				if (popup[0] + 15 > 176) {
					popup[0] = (short) (popup[0] - (popup[0] + 15 - 176));
				}
				drawNumber(popup[0], popup[1], 100, g);
				popup[1] = (short) (popup[1] - 3);
				popup[2] = (short) (popup[2] + 3);
				if (popup[2] > 20) {
					if (this.floatingScores.size() > 0)
						this.floatingScores.removeElementAt(popupIndex);
				} else {
				floatingScores.setElementAt(popup, popupIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Draw order is the layer order: background, tiles, hero, monsters, explosions, shots and
     * effects, HUD, pop-ups, and finally the curtain over everything. Several of these calls also
     * advance positions and frames.
     */
    private void drawGame(Graphics g) {
		try {
			g.setClip(0, 0, 176, 208);
			g.setColor(0x000000);
			g.fillRect(0, 0, 176, 208);
			drawScrollingBackground(g);
			drawMap(g);
			drawHero(g);
			drawMonsters(g);
			drawExplosions(g);
			drawHeroBullets(g);
			drawWideShots(g);
			drawDebris(g);
			drawFallingShots(g);
			drawAimedShots(g);
			drawSmoke(g);
			drawSideShots(g);
			drawDropShots(g);
			drawHud(g);
			drawPopups(g);
			drawCurtain(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	
	/**
	 * Two copies 176 px apart each move right 1 px per paint and jump to -176 when the next step
	 * would reach 176, so the gap stays 176: after 175 steps the copies are at 175 and -1, and the
	 * next paint puts them at -176 and 0. The background ignores the camera.
	 */
	private void drawScrollingBackground(Graphics g) {
		g.drawImage(backgroundImage, bgX1, bgY, Graphics.LEFT | Graphics.TOP);
		g.drawImage(backgroundImage, bgX2, bgY, Graphics.LEFT | Graphics.TOP);
		if (bgX1 + 1 < 176) {
			bgX1 += 1;
		} else {
			bgX1 = -176;
		}
		
		if (bgX2 + 1 < 176) {
			bgX2 += 1;
		} else {
			bgX2 = -176;
		}

	}

	// 绘制视口内的地图方块
	private void drawMap(Graphics g) {
		// Draws each positive tile near the view as a 16×16 clip of mapImage shifted by its Cell
		// offsets; empty and marker tiles draw nothing.
		try {
			int tile;
            for (byte rowIndex = 0; rowIndex < this.mapRows; rowIndex++) {
            	int pixY = rowIndex * tileSize - cameraY;
                for (byte colIndex = 0; colIndex < this.mapCols; colIndex++) {
                	int  pixX = colIndex * tileSize - cameraX;
                		if(pixX < -20 || pixX> 176 || pixY < -20 || pixY> 208) {continue;}

                			if ((tile = this.mapTiles[rowIndex][colIndex]) > 0) {
                				mapTile = Tables.mainCells[tile - 1];
                				g.setClip(pixX, pixY, tileSize, tileSize);
                				g.drawImage(this.mapImage, pixX + mapTile.offsetX,
													pixY + mapTile.offsetY, Graphics.LEFT | Graphics.TOP);
                		}
                }
            }
        }
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	// 绘制英雄：气球、射击帧、无敌闪光与主角贴图。
	private void drawHero(Graphics g) {
		// The base point is the sprite's top-left on screen. The balloon goes first, then the
		// invulnerability overlay, then the hero, so the hero covers both.
		try {
			g.setClip(0, 0, 176, 208);
			int baseX = heroX - 10 - cameraX;
			int baseY = heroY - heroHeight + 10 - cameraY;
			drawHeroBalloon(g, baseX, baseY);
			try {
				// While any hero shot is in flight the firing frames replace the movement frame,
				// and animIndex is stepped here as well as in moveHero.
				if (playerShots.size() > 0 | heroWideShots.size() > 0) {
				
					if (jumpState ==0) {
						if (facingRight) {
							if (animIndex < airRightFireFrames.length)
								this.heroFrame = Tables.altCells[airRightFireFrames[animIndex]];
						} else {
							if (animIndex < airLeftFireFrames.length)
								this.heroFrame = Tables.altCells[airLeftFireFrames[animIndex]];
						}
						animIndex = (byte) ((animIndex + 1) % 2);
					}
					if (jumpState ==1) {
						if (facingRight) {
							if (animIndex < groundRightFireFrames.length)
								this.heroFrame = Tables.altCells[groundRightFireFrames[animIndex]];
						} else {
							if (animIndex < groundLeftFireFrames.length)
								this.heroFrame = Tables.altCells[groundLeftFireFrames[animIndex]];
						}
						
						animIndex = (byte) ((animIndex + 1) % 2);
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// invulnImage is overlaid during the invulnerability frames.
			if (invulnTimer > 0) {
				g.setClip(baseX, baseY, invulnImage.getWidth(), invulnImage
						.getHeight());
				g.drawImage(invulnImage, baseX, baseY, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(baseX, baseY, heroWidth, heroHeight);
			g.drawImage(heroImage, baseX + this.heroFrame.offsetX, baseY
					+ this.heroFrame.offsetY, Graphics.LEFT | Graphics.TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 怪物头顶的气球与绳子
	private void drawMonsterBalloon(Graphics g, int baseX, int baseY) {
		// Draws a rope of five 2 px pieces rising from baseY and an 18×19 balloon 27 px above
		// baseY, shifted left by balloonFrame × 18 to show column 4 or 5. The balloon is drawn
		// again on each of the five passes at the same place.
		int ropeX = 0;
		int ropeY = 0;
		int balloonX = 0;
		int balloonY = 0;
		balloonFrame = (balloonFrame + 1) % 2 + 4;
		for (int k = 0; k < 10; k = k + 2) {
			ropeX = baseX + 8;
			ropeY = baseY - k;
			g.setClip(ropeX, ropeY, 4, 2);
			g.drawImage(this.balloonLineImage, ropeX, ropeY,
					Graphics.LEFT | Graphics.TOP);
			balloonX = baseX + 1;
			balloonY = baseY - 8 - 19;
			g.setClip(balloonX, balloonY, 18, 19);
			g.drawImage(this.balloonImage, balloonX - balloonFrame * 18,
					balloonY, Graphics.LEFT | Graphics.TOP);
		}

	}

	//英雄气球
	private void drawHeroBalloon(Graphics g, int baseX, int baseY) {
		// Same rope and balloon as drawMonsterBalloon with columns 0 and 1. The anchor depends on
		// pose: in the air rope +8 and balloon +2 facing right, +15 and +8 facing left; on the
		// ground +7 and +1 facing right, +20 and +13 facing left.
		int ropeX = 0;
		int ropeY = 0;
		int balloonX = 0;
		int balloonY = 0;
		if (this.jumpState ==0) {
			heroBalloonFrame = (heroBalloonFrame + 1) % 2;
			for (int k = 0; k < 10; k = k + 2) {
			if(facingRight){
				ropeX = baseX + 8;
				ropeY = baseY - k;
				g.setClip(ropeX, ropeY, 4, 2);
				g.drawImage(this.balloonLineImage, ropeX, ropeY,
						Graphics.LEFT | Graphics.TOP);

				balloonX = baseX + 2;
				balloonY = baseY - 8 - 19;
				g.setClip(balloonX, balloonY, 18, 19);
				g.drawImage(this.balloonImage, balloonX - heroBalloonFrame * 18,
						balloonY, Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				ropeX = baseX + 15;
				ropeY = baseY - k;
				g.setClip(ropeX, ropeY, 4, 2);
				g.drawImage(this.balloonLineImage, ropeX, ropeY,
						Graphics.LEFT | Graphics.TOP);

				balloonX = baseX + 8;
				balloonY = baseY - 8 - 19;
				g.setClip(balloonX, balloonY, 18, 19);
				g.drawImage(this.balloonImage, balloonX - heroBalloonFrame * 18,
						balloonY, Graphics.LEFT | Graphics.TOP);
			}
			}
		}
		if (this.jumpState ==1) {
			heroBalloonFrame = (heroBalloonFrame + 1) % 2;
			for (int k = 0; k < 10; k = k + 2) {
			if(facingRight){
				ropeX = baseX + 7;
				ropeY = baseY - k;
				g.setClip(ropeX, ropeY, 4, 2);
				g.drawImage(this.balloonLineImage, ropeX, ropeY,
						Graphics.LEFT | Graphics.TOP);

				balloonX = baseX + 1;
				balloonY = baseY - 8 - 19;
				g.setClip(balloonX, balloonY, 18, 19);
				g.drawImage(this.balloonImage, balloonX - heroBalloonFrame * 18,
						balloonY, Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				ropeX = baseX + 20;
				ropeY = baseY - k;
				g.setClip(ropeX, ropeY, 4, 2);
				g.drawImage(this.balloonLineImage, ropeX, ropeY,
						Graphics.LEFT | Graphics.TOP);

				balloonX = baseX + 13;
				balloonY = baseY - 8 - 19;
				g.setClip(balloonX, balloonY, 18, 19);
				g.drawImage(this.balloonImage, balloonX - heroBalloonFrame * 18,
						balloonY, Graphics.LEFT | Graphics.TOP);
			}
			}
		}
	}

	
	/**
	 * Each shot draws two 14×13 pieces, one at its position from strip column bulletFrame + 2 and
	 * one 14 px ahead from column bulletFrame, then advances 14 px in both screen and map x; y
	 * never changes.
	 */
	private void drawHeroBullets(Graphics g) {
		try {
			short[] bullet;
			bulletFrame = (bulletFrame + 1) % 2;
            for (int bulletIndex = 0; bulletIndex < playerShots.size(); bulletIndex++) {
                bullet = (short[]) playerShots.elementAt(bulletIndex);
                if (this.heroBulletImage != null) {

                    g.setClip(bullet[0], bullet[1], 14, 13);
                    g.drawImage(this.heroBulletImage, bullet[0] - 14
                            * (bulletFrame + 2), bullet[1], Graphics.LEFT | Graphics.TOP);

                }
                switch (bullet[4]) {
                    case 0:
                        g.setClip(bullet[0] + 14, bullet[1], 14, 13);
                        g.drawImage(this.heroBulletImage, bullet[0] + 14 - 14
                                * bulletFrame, bullet[1], Graphics.LEFT | Graphics.TOP);
                        bullet[0] = (short) (bullet[0] + 14);
                        bullet[2] = (short) (bullet[2] + 14);
                        break;
                    case 1:
                        g.setClip(bullet[0] - 14, bullet[1], 14, 13);
                        g.drawImage(this.heroBulletImage, bullet[0] - 14 - 14
                                * bulletFrame, bullet[1], Graphics.LEFT | Graphics.TOP);
                        bullet[0] = (short) (bullet[0] - 14);
                        bullet[2] = (short) (bullet[2] - 14);
                        break;
                }
                // A shot leaving the screen (x below -20 or above 176) is removed and the index
                // stepped back.
                if (bullet[0] < -20 | bullet[0] > 176) {
                    if (playerShots.size() > 0) {
                        playerShots.removeElementAt(bulletIndex--);
                    }
                } else {
                    playerShots.setElementAt(bullet, bulletIndex);
                }
            }
        }
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//二级武器：飞行 3 帧后碎裂为四块碎片
	private void drawWideShots(Graphics g) {
		// Weapon 2 shots advance 17 px per paint, showing strip columns 0, 1 and 2 in turn. After
		// the third paint the shot is replaced by four chips at its corners: fired at screen x 103
		// it draws at 103, 120 and 137 and bursts at 154.
		try {
			short[] heroWideShot;

			for (int shotIndex = 0;shotIndex < heroWideShots.size(); shotIndex++)
		 {
				heroWideShot = (short[]) heroWideShots.elementAt(shotIndex);

               if (this.heroBulletImage != null) {
            	   g.setClip(heroWideShot[0], heroWideShot[1],17, 17);
                   g.drawImage(this.heroBulletImage, heroWideShot[0] - heroWideShot[5]
                           * 17, heroWideShot[1], Graphics.LEFT | Graphics.TOP);
               }
               switch (heroWideShot[4]) {
                   case 0:

                       heroWideShot[0] = (short) (heroWideShot[0] + 17);
                       heroWideShot[2] = (short) (heroWideShot[2] + 17);
                       break;
                   case 1:

                       heroWideShot[0] = (short) (heroWideShot[0] - 17);
                       heroWideShot[2] = (short) (heroWideShot[2] - 17);
                       break;
               }
    			heroWideShot[5]++;

    			if(heroWideShot[5] > 2){
    				 
    				if (heroWideShots.size() > 0)
    					heroWideShots.removeElementAt(shotIndex);
            		short[] newDebris=new short[8];
            		newDebris[0] = heroWideShot[0];
            		newDebris[1] = heroWideShot[1];
            		newDebris[2] = heroWideShot[0];
            		newDebris[3] = (short)(heroWideShot[1] + 17);
            		newDebris[4] = (short)(heroWideShot[0] + 17);
            		newDebris[5] = heroWideShot[1];
            		newDebris[6] = (short)(heroWideShot[0] + 17);
            		newDebris[7] = (short)(heroWideShot[1] + 17);
            		debris.addElement(newDebris);
    			} else {
    				heroWideShots.setElementAt(heroWideShot, shotIndex);
    			}
		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//碎片
	private void drawDebris(Graphics g) {
		// Chip pieces show strip columns 3, 6, 4 and 5 of 17 px each. Chip 1 drifts up-left, 2
		// down-left, 3 up-right and 4 down-right, 3 px per axis per paint; the entry is removed
		// only when all four are past their screen edges.
		try {
			short[] chip;
	
			for (int debrisIndex = 0; debrisIndex < debris.size(); debrisIndex++) {
	 
				chip = (short[]) debris.elementAt(debrisIndex);

				// draw chip 1
                if (this.heroBulletImage != null) {
                	 g.setClip(chip[0], chip[1], 17, 17);
                    

                        g.drawImage(this.heroBulletImage, chip[0] - 51,
                        		chip[1], Graphics.LEFT | Graphics.TOP);
                    

                    // draw chip 2
                    g.setClip(chip[2], chip[3], 17, 17);
                    g.drawImage(this.heroBulletImage, chip[2] - 102,
                    		chip[3], Graphics.LEFT | Graphics.TOP);
                    // draw chip 3
                    g.setClip(chip[4], chip[5], 17, 17);
                    g.drawImage(this.heroBulletImage, chip[4] - 68,
                    		chip[5], Graphics.LEFT | Graphics.TOP);
                    // draw chip 4
                    g.setClip(chip[6], chip[7], 17, 17);
                    g.drawImage(this.heroBulletImage, chip[6] - 85,
                    		chip[7], Graphics.LEFT | Graphics.TOP);
                }

                chip[0] = (short) (chip[0] - 3);
                chip[1] = (short) (chip[1] - 3);
                chip[2] = (short) (chip[2] - 3);
                chip[3] = (short) (chip[3] + 3);
                chip[4] = (short) (chip[4] + 3);
                chip[5] = (short) (chip[5] - 3);
                chip[6] = (short) (chip[6] + 3);
                chip[7] = (short) (chip[7] + 3);

                if (chip[0] < 0 & (chip[1]) < 0 & chip[2] < 0
                        & chip[3] > 208 & chip[4] > 176 & (chip[5]) < 0
                        & chip[6] > 176 & chip[7] > 208) {
            		if (debris.size() > 0)
        				debris.removeElementAt(debrisIndex--);
                } else {
                	debris.setElementAt(chip, debrisIndex);
                }

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//子弹掉落
	private void drawFallingShots(Graphics g) {
		// Map positions become screen positions (x - 10 - cameraX, y - cameraY); each shot falls 4
		// px per paint and is removed below the screen.
		try {
			short[] fallingShot;
			int shotX;
			int shotY;
            for (int shotIndex = 0; shotIndex < fallingShots.size(); shotIndex++) {
                fallingShot = (short[]) fallingShots.elementAt(shotIndex);
                shotX = fallingShot[0] - 10 - cameraX;
                shotY = fallingShot[1] - 10 + 10 - cameraY;
                // draw monster bullet
                g.setClip(shotX, shotY, 7, 10);
                g.drawImage(this.monsterBulletImage, shotX, shotY,
                        Graphics.LEFT | Graphics.TOP);
                fallingShot[1] = (short) (fallingShot[1] + 4);
                if ((fallingShot[1] - 10 + 10 - cameraY) > 208) {
                    if (fallingShots.size() > 0) {
                        fallingShots.removeElementAt(shotIndex--);
                    }
                } else {
                    fallingShots.setElementAt(fallingShot, shotIndex);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//子弹（指向型）
	private void drawAimedShots(Graphics g) {
		try {
			
			// Each shot moves 3 px along each axis it travels and is removed once off the left or
			// right side or above the top.
			for (int shotIndex = 0; shotIndex < this.aimedShots.size(); shotIndex++) {
				 short[] aimedShot = (short[]) this.aimedShots.elementAt(shotIndex);
				 int offsetX = aimedShot[0] - 10 - cameraX;
				 int offsetY = aimedShot[1] - 14 + 10 - cameraY;
				 // draw aimed shot , type = {0} upper left {1} upper {2} upper right
				 g.setClip(offsetX, offsetY, 11, 14);
				 g.drawImage(this.aimedShotImage, offsetX - aimedShot[2] * 11,
				 offsetY, Graphics.LEFT | Graphics.TOP);
				 if (aimedShot[2] == 0) {
				 aimedShot[0] = (short) (aimedShot[0] - 3);
				 aimedShot[1] = (short) (aimedShot[1] - 3);
				 } else if (aimedShot[2] == 1) {
				 aimedShot[1] = (short) (aimedShot[1] - 3);
				 } else if (aimedShot[2] == 2) {
				 aimedShot[0] = (short) (aimedShot[0] + 3);
				 aimedShot[1] = (short) (aimedShot[1] - 3);
				 }
				 if ((aimedShot[0] - 10 - cameraX) < 0
						 | (aimedShot[0] - 10 - cameraX) > 176
						 | (aimedShot[1] - 14 + 10 - cameraY) < 0) {
					  if (aimedShots.size() > 0) {
					  aimedShots.removeElementAt(shotIndex--);
					  }
				  } 
				 else {
					  aimedShots.setElementAt(aimedShot, shotIndex);
				  }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 绘制烟雾特效
	 * 
	 * @param g
	 */
	private void drawSmoke(Graphics g) {
		// Two 20×20 frames; the entry is removed on the following paint.
		try {
			short[] smoke;
			int smokeX;
			int smokeY;
			// draw smoke effect
            for (int smokeIndex = 0; smokeIndex < smokeEffects.size(); smokeIndex++) {
                smoke = (short[])smokeEffects.elementAt(smokeIndex);
                smokeX = smoke[0] - 10 - cameraX;
                smokeY = smoke[1] - 20 + 10 - cameraY;
                if (smoke[2] < 2) { // 2 frames only
                    g.setClip(smokeX, smokeY, 20, 20);
                    g.drawImage(this.smokeImage, smokeX - smoke[2] * 20, smokeY,
                            Graphics.LEFT | Graphics.TOP);
                    smoke[2]++; // increase frame index ++
                    smokeEffects.setElementAt(smoke, smokeIndex);
                } else {
                    if (smokeEffects.size() > 0) {
                        smokeEffects.removeElementAt(smokeIndex);
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 绘制爆炸特效
	 * 
	 * @param g
	 */
	private void drawExplosions(Graphics g) {
		// Five 52×47 frames with the bottom edge at the monster's point + 10; the entry is removed
		// on the sixth paint.
		try{
			short[] explosion;
			int bombX;
			int bombY;
			//draw exploding effect
            for (int explosionIndex = 0; explosionIndex < explosions.size(); explosionIndex++) {
                explosion = (short[])explosions.elementAt(explosionIndex);
                bombX = explosion[0] - 10 - cameraX;
                bombY = explosion[1] - 47 + 10 - cameraY;
                if (explosion[2] < 5) { // 5 frames only
                    g.setClip(bombX, bombY, 52, 47);
                    g.drawImage(this.bombImage, bombX - explosion[2] * 52, bombY,
                            Graphics.LEFT | Graphics.TOP);
                    explosion[2]++; // increase frame index ++
                    explosions.setElementAt(explosion, explosionIndex);
                } else {
                    if (explosions.size() > 0) {
                        explosions.removeElementAt(explosionIndex);
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 绘制侧向子弹
	 * 
	 * @param g
	 */
	private void drawSideShots(Graphics g) {
		// Moves 3 px per paint in its direction; removed more than 20 px past the left edge or
		// beyond the right edge.
		try {
			short[] sideShot;
			int offsetX;
			int offsetY;
			// draw side shot
            for (int shotIndex = 0; shotIndex < sideShots.size(); shotIndex++) {
                sideShot = (short[]) sideShots.elementAt(shotIndex);
                offsetX = sideShot[0] - 10 - cameraX;
                offsetY = sideShot[1] - 5 + 10 - cameraY;
                // draw side shot , type = {0} left {1} right
                g.setClip(offsetX, offsetY, 10, 5);
                g.drawImage(this.sideShotImage, offsetX, offsetY,
                        Graphics.LEFT | Graphics.TOP);
                // type {0} left
                if (sideShot[2] == 0) {
                    sideShot[0] = (short) (sideShot[0] - 3);
                }
                // {1} to right
                if (sideShot[2] == 1) {
                    sideShot[0] = (short) (sideShot[0] + 3);
                }
                if (((sideShot[0] - 10 - cameraX) < -20)
                        | ((sideShot[0] - 10 - cameraX) > 176)) {
                    if (sideShots.size() > 0) {
                        sideShots.removeElementAt(shotIndex--);
                    }
                } else {
                    sideShots.setElementAt(sideShot, shotIndex);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 绘制垂直上升子弹
	 * 
	 * @param g
	 */
	private void drawDropShots(Graphics g) {
		// Upward shots reuse monsterImages[6], columns 1 to 3 by frameCounter % 3 + 1, so the
		// image is loaded here if that slot is still empty. Each shot rises 5 px per paint and is
		// removed 20 px above the screen.
		try {
			short[] dropShot;
			int dropX;
			int dropY;
			dropFrame = frameCounter % 3 + 1;// 1-3，有3帧
            for (int shotIndex = 0; shotIndex < dropShots.size(); shotIndex++) {
                dropShot = (short[])dropShots.elementAt(shotIndex);
                dropX = dropShot[0] - 10 - cameraX;
                dropY = dropShot[1] - 31 + 10 - cameraY;
                if (monsterImages[6] == null)
                    try {
                        monsterImages[6] = Image.createImage("/monster7.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                g.setClip(dropX, dropY, 10, 31);
                g.drawImage(this.monsterImages[6], dropX - dropFrame * 10, dropY,
                        Graphics.LEFT | Graphics.TOP);
                dropShot[1] = (short) (dropShot[1] - 5);
                if ((dropShot[1] - 31 + 10 - cameraY) < -20) {
                    if (dropShots.size() > 0) {
                        dropShots.removeElementAt(shotIndex--);
                    }
                } else {
                    dropShots.setElementAt(dropShot, shotIndex);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	// 按类型绘制视口内的怪物
	private void drawMonsters(Graphics g) {
		// Screen position is x - 10 - cameraX and y - spriteHeight + 10 - cameraY, so the stored
		// point sits 10 px in from the left and 10 px above the bottom; monsters far enough off
		// screen are skipped. Type -19's form change is advanced here, so it runs once per paint
		// and only while that monster is on screen.
		try {
			byte index; 
			int pixX;
			int pixY;
			monsterFrame = (frameCounter % 4);
            for (index = 0; index < this.monsters.size(); index++) {
                short[] monster;
                switch ((monster = (short[])this.monsters.elementAt(index))[4]) {

                    case -23:
                        pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 19 + 10 - cameraY; 
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        drawMonsterBalloon(g, pixX, pixY);
                        g.setClip(pixX, pixY, 17, 19);
                        g.drawImage(this.monsterImages[0], pixX - monster[5] * 17,
                                pixY, Graphics.LEFT | Graphics.TOP);
                        // 携带的子弹
                        if (monster[6] == 0) {
                            // The carried bullet hangs below the sprite, centred on x + 8, until
                            // [6] marks it dropped.
                            g.setClip(pixX
                                    + ((8 - monsterBulletImage.getWidth() / 2)),
                                    pixY + 19, (monsterBulletImage.getWidth()),
                                    (monsterBulletImage.getHeight()));
                            g.drawImage(this.monsterBulletImage, pixX
                                    + ((8 - monsterBulletImage.getWidth() / 2)),
                                    pixY + 19, Graphics.LEFT | Graphics.TOP);
                        }

                        break;
                    case -22:
                    	pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 19 + 10 - cameraY; 
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        drawMonsterBalloon(g, pixX, pixY);
                        g.setClip(pixX, pixY, 17, 19);
                        g.drawImage(this.monsterImages[1], pixX - monster[5] * 17,
                                pixY, Graphics.LEFT | Graphics.TOP);
                        break;
                    case -21:
                    	pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 24 + 10 - cameraY;
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        g.setClip(pixX, pixY, 24, 24);
                        // Walker frames are 24×24: column by monsterFrame, row by direction [2].
                        g.drawImage(this.monsterImages[2], pixX - monsterFrame * 24, pixY
                                - monster[2] * 24, Graphics.LEFT | Graphics.TOP);

                        break;
                    case -20:
                    	pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 16 + 10 - cameraY + 2; 
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        g.setClip(pixX, pixY, 16, 16);
                        g.drawImage(this.monsterImages[3], pixX - monster[5] * 16, pixY,
                                Graphics.LEFT | Graphics.TOP);

                        break;
                    case -19:
                    	pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 22 + 10 - cameraY; 
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        // Phase 0 flips between columns 0 and 1 at random and may start the change
                        // at random; phase 1 plays monsterFrameOrder; phase 2 shows columns 4 and
                        // 5 while updateMonsters flies it.
                        switch (monster[5]) {
                            case 0:
                                if (abs(random.nextInt() % 5) == 1) {
                                    monster[7] = (short) (frameCounter % 2);// 0,1
                                }
                                if (abs(random.nextInt() % 20) == 1) {
                                    monster[5] = 1;// 开始变形
                                    monster[6] = 0;// reset counter
                                }
                                break;
                            case 1:// changing
                                monster[7] = (short) this.monsterFrameOrder[monster[6]];
                                monster[6] = (short) (monster[6] + 1);
                                // After the last of the twelve steps the monster starts flying in
                                // a random direction 2 to 7.
                                if (monster[6] >= monsterFrameOrder.length) {
                                    monster[5] = 2;// 变形完成，开始移动
                                    monster[2] = (short) (abs(random.nextInt() % 6) + 2);// 2-7
                                }
                                break;
                            case 2:
                                monster[7] = (short) ((frameCounter % 2) + 4);// 4,5
                                break;
                        }

                        g.setClip(pixX, pixY, 16, 22);
                        g.drawImage(this.monsterImages[4], pixX - monster[7] * 16, pixY,
                                Graphics.LEFT | Graphics.TOP);
                        this.monsters.setElementAt(monster, index);
                        break;
                    case -18:
                    	pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 17 + 10 - cameraY; 
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        drawMonsterBalloon(g, pixX, pixY);
                        g.setClip(pixX, pixY, 17, 17);
                        g.drawImage(this.monsterImages[5], pixX - monster[5] * 17, pixY
                                - monster[6] * 17, Graphics.LEFT | Graphics.TOP);
                        break;
                    case -17:
                    	pixX = monster[0] - 10 - cameraX;
                        pixY = monster[1] - 31 + 10 - cameraY; 
                        if (pixX > 176 || pixX <  -19
        						|| pixY >208 ||pixY<  -19) {continue;}
                        g.setClip(pixX, pixY, 10, 31);
                        // Type -17 is drawn in two parts: column 0 at its position and, 15 px
                        // lower, the image shifted 40 px, i.e. column 4 of 10 px columns.
                        g.drawImage(this.monsterImages[6], pixX, pixY, Graphics.LEFT
                                | Graphics.TOP);
                        g.setClip(pixX, pixY + 15, 10, 31);
                        g.drawImage(this.monsterImages[6], pixX - 40, pixY + 15,
                                Graphics.LEFT | Graphics.TOP);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * 绘制菜单按钮（左右键）
	 * @param g
	 */
	private void drawMenuButtons(Graphics g) {
        // Left and right soft-key captions per state: 确定 (confirm) on the menu, 更改 (change) and 返回
        // (back) on the music screen, 返回 on help, credits and scores, 菜单 (menu) and 退出 (exit)
        // during play; other states show none.
        String leftLabel="";
        String rightLabel="";
        g.setClip(0, 0, 176, 208);
        switch(this.state) {
            case 3:
                leftLabel="确定";
               
                rightLabel="";
                break;
            case 4:
                leftLabel="更改";
               
                rightLabel="返回";
                break;
            case 5: 
                leftLabel="";
            
                rightLabel="返回";
                break;
            case 6:
                leftLabel="";
             
                rightLabel="返回";
                break;
            case 7:
                leftLabel="";
               
                rightLabel="返回";
                break;
            case 8:
                leftLabel="菜单";
                
                rightLabel="退出";
                break;
            default:
                break;
        }
        // Each caption is drawn in gray 1 px lower-right, then in white, giving a shadow.
        g.setColor(0x8F8F8F);
        g.drawString(leftLabel, 2, 208 - 1, Graphics.LEFT
                | Graphics.BOTTOM);
        g.drawString(rightLabel, 176 - 1, 208 - 1, Graphics.RIGHT
                | Graphics.BOTTOM);
        g.setColor(0xffffff);
        g.drawString(leftLabel, 1, 208 - 2, Graphics.LEFT
                | Graphics.BOTTOM);
        g.drawString(rightLabel, 176 - 2, 208 - 2, Graphics.RIGHT
                | Graphics.BOTTOM);
    }

	// 英雄移动检测：碰到方块时处理其效果，再判断能否通过
	private boolean canHeroMoveTo(int pixX, int pixY) {
		// The point must lie inside the map; a positive tile passes only if its Cell is active,
		// while 0 and marker values pass.
		if (pixX >= 0 && pixX < mapCols * tileSize && pixY >= 0
				&& pixY < mapRows * tileSize) {
			int index;
			// Any tile probed here also runs hitTileAt, even when the move is then refused. So
			// pickups and damage trigger on the probe point, including the falling probe made
			// every frame. heroTile is read before hitTileAt can clear the tile, so this move is
			// judged on the tile as it was.
			if ((index = mapTiles[pixY / tileSize][pixX / tileSize]) > 0) {
				heroTile = Tables.mainCells[index - 1];
				hitTileAt(pixX, pixY, index);
				if (!heroTile.active)
					return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Applies a tile's effect when a hero probe touches it: bonuses 30–37 add 100 with a pop-up at
	 * the probe's screen position and clear the tile, hazards 38–45 call takeHit unless
	 * invulnerable and stay, 46 and 47 switch weapon and clear the tile, and 48 costs a life after
	 * a pause. Because animateTiles cycles within these ranges, every frame of a tile has the same
	 * effect.
	 */
	private void hitTileAt(int pixX, int pixY, int tileValue) {
		switch (tileValue) {

			// 奖励：加分并移除
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			// The pop-up is stored in screen coordinates at pickup time, so it does not follow
			// later camera moves.
			case 37:short[] popup=new short[3];
					popup[0]=(short) (pixX - cameraX);
					popup[1]=(short) (pixY - cameraY);
					popup[2]=0;
					floatingScores.addElement(popup);
					score += 100;
					mapTiles[pixY / tileSize][pixX / tileSize] = 0;
					break;
			// 伤害方块
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				// Hazard tiles stay in place, so a probe that keeps touching one hits again as
				// soon as invulnerability runs out.
				if (invulnTimer <= 0) {
					takeHit();
				}
				break;
			// 切换为武器 1
			case 46:loadHeroImages(1);mapTiles[pixY / tileSize][pixX / tileSize] = 0;
			 
			break;
			// 切换为武器 2
			case 47: loadHeroImages(2); mapTiles[pixY / tileSize][pixX / tileSize] = 0;
			break;
			// 停顿后失去一条命
			case 48:
				try {
					// This sleeps the game thread itself, so the whole loop stalls for 500 ms
					// before the life is taken. Tile 48 also never supports walkers in hasFloorBelow.
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				respawnHero();
				break;

		}

    }

}
