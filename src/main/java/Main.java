/*
 * Launches the timetable MIDlet. On start it reads the saved group number from record 1 of the
 * "Schedule04x" record store, creating the store with "043" if it is absent, and shows a Ground
 * canvas for that group. Commands switch between the canvas, an about form and a numeric text box.
 * Confirming the text box stores the new group and passes it to the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Main extends MIDlet implements CommandListener
{
	private Command exitMidlet = new Command("Выход", Command.EXIT, 1);
	private Command info = new Command("Инфо", Command.ITEM, 1);
	private Command changeGroup = new Command("Группа", Command.ITEM, 2);
	private Command back = new Command("Назад", Command.BACK, 1);
	private Command ok = new Command("ОК", Command.OK, 1);
	
	private Ground ground;
	private Form about = new Form("О программе");
	/**
	 * Input is limited to 3 numeric characters, so "043" or "45" fits; the 41..47 range is checked
	 * in commandAction.
	 */
	private TextBox groupTB = new TextBox("Группа", "", 3, TextField.NUMERIC);
	private RecordStore rs = null;
	
	/**
	 * Called only when the store is missing: it creates the store and adds "043" as its first
	 * record, so record ID 1 holds the default group; the store is left open for startApp to read.
	 */
	private void CreateRecord() {		
		byte [] data = "043".getBytes();
		try {
			rs = RecordStore.openRecordStore("Schedule04x", true);
			rs.addRecord(data, 0, data.length);
		}
		catch (RecordStoreException e) { }
	}
	
    public void startApp()  {
    	// Fallback group used when record 1 cannot be read.
    	int res = 43;
    	try {
    		rs = RecordStore.openRecordStore("Schedule04x", false);
    	} catch(RecordStoreNotFoundException rsnf) {
    		CreateRecord();
    	} catch (RecordStoreException rse) {
    		
    	}
    	
    	try {
    		// The stored text is parsed as a decimal int, so "043" gives 43; Ground indexes its
    		// tables by group minus 41.
    		res = Integer.parseInt(new String(rs.getRecord(1)));
    		rs.closeRecordStore();
		} catch (RecordStoreException e) { }
    	
    	// TextBox
    	groupTB.addCommand(back);
    	groupTB.addCommand(ok);
    	
    	groupTB.setCommandListener(this);
    	
    	//About     	
    	StringItem aboutText = new StringItem("", " Расписание занятий студентов 041-047 групп МФТИ\n" +
                " Создатель: Author\n" +
                " Версия : 1.0\n" +
                " Дата создания : 10.02.2011\n\n " +
                "http://www.author.example\n " +
                "E-mail: author@mail.example\n " +
                "E-mail: author2@mail.example\n " +
                "ICQ: 000000000\n");
    	aboutText.setLayout(Item.LAYOUT_CENTER);
    	about.append(aboutText);
    	about.addCommand(back);
    	about.setCommandListener(this);
    	
    	//programm
    	ground = new Ground(res);
    	ground.addCommand(exitMidlet);
        ground.addCommand(info);
        ground.addCommand(changeGroup); 
        ground.setCommandListener(this);
        Display display = Display.getDisplay(this);
        display.setCurrent(ground);
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}

    public void commandAction(Command c, Displayable s){     
    	if (c == exitMidlet)        {                     
    		destroyApp(false);          
    		notifyDestroyed();        
    		}
    	else if(c == changeGroup) {
    		try {
    			rs = RecordStore.openRecordStore("Schedule04x", false);
    			// Prefills the box with the stored group text; on a store error the box keeps its
    			// previous contents.
    			groupTB.setString(new String(rs.getRecord(1)));
    			rs.closeRecordStore();
    		} catch (RecordStoreException rse) {}
    		Display display = Display.getDisplay(this);
    		display.setCurrent(groupTB);
    	}
    	else if(c == ok) {
    		String groupText = groupTB.getString();
    		int group;
    		try {
    			group = Integer.parseInt(groupText);
    		} catch (NumberFormatException nfe) {
    			return;
    		}
    		// Values outside 41..47 leave the text box shown and change nothing, since Ground's
    		// tables have rows only for groups 41 to 47.
    		if(group < 41 || group > 47) return;
    		else {
    			// The typed text is saved as entered, e.g. "45", and parses back to 45 on the next
    			// start.
    			byte[] data = groupText.getBytes();
    	    	try {
    				rs = RecordStore.openRecordStore("Schedule04x", false);
    				rs.setRecord(1, data, 0, data.length);
    				rs.closeRecordStore();
    			} catch (RecordStoreException ex ) {}

    		}
    		ground.setGroup(group);
    		Display display = Display.getDisplay(this);
    		display.setCurrent(ground);
    	}
    	else if(c == back) {
    		// back is attached to both the text box and the about form; either way it returns to
    		// the canvas without saving.
    		Display display = Display.getDisplay(this);
    		display.setCurrent(ground);
    	}
    	else if(c == info) {
    		Display display = Display.getDisplay(this);
    		display.setCurrent(about);
    	}
    		
    	}
}
