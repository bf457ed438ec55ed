/*
 * Drives the timetable MIDlet through the headless emulator by pressing keys and firing commands
 * on its display. It then checks screen titles, the colours painted for each slot, and the group
 * held in the record store. Every action is followed by settle(), so assertions run only after the
 * MIDlet has handled that input. A slot's load is read by painting the screen into an image and
 * matching one pixel per slot against COLORS. restart() re-creates the MIDlet in the same host, so
 * saved state can be checked across runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Drives Main in MicroEmulator's headless host, as a user does, and reads back what it shows and saves. */
public class MainTest {
	/**
	 * Indexed by today()'s result; each title ends with one of these names.
	 */
	private static final String[] DAYS = {"Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота"};
	/**
	 * A slot's load is the index of its pixel colour here; a colour not listed reads as
	 * COLORS.length, which is 5.
	 */
	private static final int[] COLORS = {0xccffcc, 0xff99cc, 0xccffff, 0xffff99, 0xffcc99};
	// loads (indexes into COLORS) of the seven slots of each day, Monday to Saturday
	private static final String[] LOADS_043 = {"1310120", "3333000", "1201200", "1300310", "1220220", "3000000"};

	/** Today's day, 0 for Monday, as the timetable works it out: Sunday shows Monday. */
	private static int today() {
		int dw = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar.MONDAY is 2, so Wednesday (4) gives 2; Sunday (1) would give -1 and is mapped
		// to 0 instead.
		return dw == Calendar.SUNDAY ? 0 : dw - Calendar.MONDAY;
	}

	@Before
	public void start() throws Exception {
		Headless.main(new String[] {"Main"}); // the headless host keeps its record stores in memory
		settle();
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private static Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the MIDlet's event queue has handled everything put on it so far. */
	private static void settle() throws InterruptedException {
		// Two rounds, so work queued while the first round is handled is also finished before
		// returning.
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			display().getDisplay().callSerially(done::countDown);
			// Fails the test if the queue does not drain within five seconds.
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
	}

	private static void press(int gameAction) throws InterruptedException {
		// Turns the game action into this canvas's own key code, so the MIDlet gets an ordinary
		// key press; the current screen must be a Canvas.
		display().keyPressed(((Canvas) current()).getKeyCode(gameAction));
		settle();
	}

	private static void choose(String label) throws InterruptedException {
		// Matches commands on the current screen by label and fires only the first match.
		for (Enumeration e = display().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current());
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current().getTitle());
	}

	private static void goTo(String day) throws InterruptedException {
		// Six presses at most, one per day; DOWN wraps Saturday to Monday, so any day is reached.
		for (int i = 0; i < 6 && !current().getTitle().endsWith(day); i++) {
			press(Canvas.DOWN);
		}
	}

	/** The load of each slot, as the colour that the timetable paints it in. */
	private static String loads() {
		return loads(0);
	}

	/** The same, painted as a repaint of the slots from slot {@code first} down; a slot above it reads 5. */
	private static String loads(int first) {
		Displayable ground = current();
		Image image = Image.createImage(ground.getWidth(), ground.getHeight());
		Graphics g = image.getGraphics();
		// Slots are height/7 tall by integer division; with height 280 and first 4, top is 160.
		int top = ground.getHeight() / 7 * first;
		// Clipping leaves the slots above first unpainted, so their pixels match no colour.
		g.setClip(0, top, ground.getWidth(), ground.getHeight() - top);
		display().paint(g);
		int[] pixel = new int[1];
		StringBuilder loads = new StringBuilder();
		for (int slot = 0; slot < 7; slot++) {
			// Samples one pixel two columns in from the right edge, three rows below each slot's
			// top.
			image.getRGB(pixel, 0, 1, image.getWidth() - 2, image.getHeight() / 7 * slot + 3, 1, 1);
			int load = 0;
			// Masks off alpha before comparing.
			while (load < COLORS.length && COLORS[load] != (pixel[0] & 0xffffff)) {
				load++;
			}
			loads.append(load);
		}
		return loads.toString();
	}

	private static String saved() throws Exception {
		// Opening with false fails if the store does not exist; record 1 holds the group text as
		// entered.
		RecordStore rs = RecordStore.openRecordStore("Schedule04x", false);
		try {
			return new String(rs.getRecord(1));
		} finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * Record stores stay in memory within the host, so the new MIDlet reads what the old one
	 * saved.
	 */
	private static void restart() throws InterruptedException {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		settle();
	}

	@Test
	public void firstStartSavesGroup043AndShowsToday() throws Exception {
		assertEquals("043", saved());
		assertEquals("043." + DAYS[today()], current().getTitle());
		assertEquals(LOADS_043[today()], loads());
		// Repainting from slot 4 leaves slots 0 to 3 reading 5.
		assertEquals("5555" + LOADS_043[today()].substring(4), loads(4));

		choose("Группа");
		((TextBox) current()).setString("46");
		choose("ОК");
		// Exits before restarting, so restart begins from a stopped MIDlet.
		choose("Выход");
		restart();
		assertEquals("046." + DAYS[today()], current().getTitle());

		RecordStore rs = RecordStore.openRecordStore("Schedule04x", false);
		rs.deleteRecord(1);
		rs.closeRecordStore();
		choose("Выход");
		restart();
		assertEquals("043." + DAYS[today()], current().getTitle()); // no saved group to read: 043
	}

	@Test
	public void upAndDownChangeTheDayAndWrap() throws Exception {
		goTo("Суббота");
		assertEquals("3000000", loads());
		// DOWN from Saturday wraps to Monday.
		press(Canvas.DOWN);
		assertEquals("043.Понедельник", current().getTitle());
		assertEquals(LOADS_043[0], loads());
		press(Canvas.UP);
		assertEquals("043.Суббота", current().getTitle());
	}

	@Test
	public void leftAndRightChangeTheGroupAndWrapWithoutSaving() throws Exception {
		goTo("Вторник");
		// Four presses step 043 through 044, 045 and 046 to 047; one more wraps to 041.
		for (int i = 0; i < 4; i++) {
			press(Canvas.RIGHT);
		}
		assertEquals("047.Вторник", current().getTitle());
		assertEquals("3303330", loads());
		press(Canvas.RIGHT);
		assertEquals("041.Вторник", current().getTitle());
		assertEquals("3302300", loads());
		press(Canvas.LEFT);
		assertEquals("047.Вторник", current().getTitle());
		assertEquals("043", saved());
	}

	@Test
	public void groupCommandSavesOnlyGroups41To47() throws Exception {
		Displayable ground = current();
		choose("Группа");
		TextBox box = (TextBox) current();
		assertEquals("043", box.getString());
		// Empty text and 48 are both rejected: the box stays on screen and the saved group stays
		// unchanged.
		for (String wrong : new String[] {"", "48"}) {
			box.setString(wrong);
			choose("ОК");
			assertSame(box, current());
			assertEquals("043", saved());
		}
		box.setString("45");
		choose("ОК");
		assertSame(ground, current());
		// The group is saved as typed, 45, while the title pads it to 045.
		assertEquals("45", saved());
		assertEquals("045." + DAYS[today()], ground.getTitle());

		choose("Группа");
		choose("Назад");
		assertSame(ground, current());
	}

	@Test
	public void infoShowsAboutAndBackReturns() throws Exception {
		Displayable ground = current();
		choose("Инфо");
		assertEquals("О программе", current().getTitle());
		choose("Назад");
		assertSame(ground, current());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		choose("Выход");
		// After exit, the emulator's context returns to its launcher.
		assertTrue(MIDletBridge.getMIDletContext().isLauncher());
	}
}
