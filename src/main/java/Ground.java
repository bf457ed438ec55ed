import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas showing one day of one group's timetable, with a time column on the left and seven
 * coloured slot rows. Group must stay in 41..47 and day in 0..5, because every lookup indexes by
 * group - 41 and day.
 */
public class Ground extends Canvas {
	
	private int width; // ширина экрана
	private int height; //высота экрана
	/**
	 * Set once in the constructor to the width of "00.00" in fontTT, so every time string fits the
	 * column.
	 */
	private int widthTT; // ширина временого поля
	
	private Font fontTT;
	private Font font;
	
	/**
	 * These levels index colors, so colors needs an entry for every value up to FULL. They must
	 * stay declared above type, whose initializer reads them.
	 */
	private int EMPTY = 0; //уровни загруженности
	private int LOW = 1;
	private int MEDIUM = 2;
	private int HIGH = 3;
	private int FULL = 4;
	
	private int [] colors = { 0xccffcc, 0xff99cc, 0xccffff, 0xffff99, 0xffcc99 }; //цвета соответствующие уровнями загруженности
	
	/**
	 * Must be 41..47 because paint reads subjects and type at group - 41.
	 */
	private int group; //номер группы 41 - 47
	private int day; // день недели 0 - пн, 5 - сб
	
	private String[] days = {"Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота"}; //дни рассписания
	private String[] sTimes = {" 9.00", "10.45", "12.20", "13.55", "15.30", "17.05", "18.30"}; //начало пар
	private String[] fTimes = {"10.25", "12.10", "13.45", "15.20", "16.55", "18.30", "19.50" }; //конец пар
	
	/**
	 * Indexed [group - 41][day][slot]: 7 groups, 6 days and 7 slots matching sTimes and fTimes. An
	 * empty string means no class in that slot.
	 */
	private String[][][] subjects = {
			{ //группа 041
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "", ""}, //пн
				{"Физлабы", "Физлабы", "", "Физика 509", "Физ-ра", "", ""}, //вт
				{"Матан АЗ", "Матем 522", "", "Химия БХим", "Био 524нн", "", ""}, //ср
				{"Матан АЗ", "Матем 409", "Матем 409", "", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Химлабы", "Химлабы", "", "Инфа 324ЛК", "Инфа 324ЛК", ""}, //пт
				{"Физ-ра", "", "", "", "", "", ""} //сб
			},
			{ //группа 042
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "", ""}, //пн
				{"Физлабы", "Физлабы", "Физ-ра", "", "Физика 511", "", ""}, //вт
				{"Матан АЗ", "Матем 528", "", "Химия БХим", "Био 524чн", "", ""}, //ср
				{"Матан АЗ", "Химлабы", "Химлабы", "", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Матем 413", "Матем 413", "", "Инфа 317ЛК", "Инфа 317ЛК", ""}, //пт
				{"Физ-ра", "", "", "", "", "", ""} //сб
			},
			{ //группа 043
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "Био 239НКнн", ""}, //пн
				{"Физлабы", "Физлабы", "Химлабы", "Химлабы", "", "", ""}, //вт
				{"Матан АЗ", "Физика 515", "", "Химия БХим", "Матем 411", "", ""}, //ср
				{"Матан АЗ", "Физ-ра", "", "", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Матем 414", "Матем 414", "", "Инфа 321ЛК", "Инфа 321ЛК", ""}, //пт
				{"Физ-ра", "", "", "", "", "", ""} //сб
			},
			{ //группа 044
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "Био 239НКчн", ""}, //пн
				{"Физлабы", "Физлабы", "Физ-ра", "", "Химлабы", "Химлабы", ""}, //вт
				{"Матан АЗ", "Физика 512", "", "Химия БХим", "", "", ""}, //ср
				{"Матан АЗ", "Матем 411", "Матем 411", "", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Физ-ра", "", "Матем 412", "Инфа 802КПМ", "Инфа 802КПМ", ""}, //пт
				{"", "", "", "", "", "", ""} //сб
				},
			{ //группа 045
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "Био 239НКнн", ""}, //пн
				{"Физлабы", "Физлабы", "Физикка 514", "", "", "Физ-ра", ""}, //вт
				{"Матан АЗ", "Матем 524", "", "Химия БХим", "Химлабы", "Химлабы", ""}, //ср
				{"Матан АЗ", "Физ-ра", "", "", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Матем 535", "Матем 535", "", "Инфа 320ЛК", "Инфа 320ЛК", ""}, //пт
				{"", "", "", "", "", "", ""} //сб
				},
			{ //группа 046
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "Био 239НКчн", ""}, //пн
				{"Физ-ра", "Физика 529", "", "Физлабы", "Физлабы", "", ""}, //вт
				{"Матан АЗ", "Химлабы", "Химлабы", "Химия БХим", "", "", ""}, //ср
				{"Матан АЗ", "Матем 422", "Матем 422", "", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Физ-ра", "", "Матем 535", "Инфа 324бЛК", "Инфа 324бЛК", ""}, //пт
				{"", "", "", "", "", "", ""} //сб
				},
			{ //группа 047
				{"Инфа 110КПМ", "Ин яз", "Физика ГлФиз", "", "Био 239НК", "Био 239НКнн", ""}, //пн
				{"Химлабы", "Химлабы", "", "Физлабы", "Физлабы", "Физ-ра", ""}, //вт
				{"Матан АЗ", "Матем 416", "", "Химия БХим", "", "", ""}, //ср
				{"Матан АЗ", "Физика 507а", "", "Физ-ра", "Ин яз", "Гум курс", ""}, //чт
				{"Аналит БФиз", "Матем 415", "Матем 415", "", "Инфа 319ЛК", "Инфа 319ЛК", ""}, //пт
				{"", "", "", "", "", "", ""} //сб
				},
			};
	
	/**
	 * Same shape as subjects. Each value picks the slot's background from colors.
	 */
	private int[][][] type = {
			{ //группа 041
				{LOW, HIGH, LOW, EMPTY, LOW, EMPTY, EMPTY},
				{HIGH, HIGH, EMPTY, MEDIUM, HIGH, EMPTY, EMPTY},
				{LOW, MEDIUM, EMPTY, LOW, MEDIUM, EMPTY, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, HIGH, LOW, EMPTY},
				{LOW, HIGH, HIGH, EMPTY, MEDIUM, MEDIUM, EMPTY},
				{HIGH, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			{ //группа 042
				{LOW, HIGH, LOW, EMPTY, LOW, EMPTY, EMPTY},
				{HIGH, HIGH, HIGH, EMPTY, MEDIUM, EMPTY, EMPTY},
				{LOW, MEDIUM, EMPTY, LOW, MEDIUM, EMPTY, EMPTY},
				{LOW, HIGH, HIGH, EMPTY, HIGH, LOW, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, MEDIUM, MEDIUM, EMPTY},
				{HIGH, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			{ //группа 043
				{LOW, HIGH, LOW, EMPTY, LOW, MEDIUM, EMPTY},
				{HIGH, HIGH, HIGH, HIGH, EMPTY, EMPTY, EMPTY},
				{LOW, MEDIUM, EMPTY, LOW, MEDIUM, EMPTY, EMPTY},
				{LOW, HIGH, EMPTY, EMPTY, HIGH, LOW, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, MEDIUM, MEDIUM, EMPTY},
				{HIGH, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			{ //группа 044
				{LOW, HIGH, LOW, EMPTY, LOW, MEDIUM, EMPTY},
				{HIGH, HIGH, HIGH, EMPTY, HIGH, HIGH, EMPTY},
				{LOW, MEDIUM, EMPTY, LOW, EMPTY, EMPTY, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, HIGH, LOW, EMPTY},
				{LOW, HIGH, EMPTY, MEDIUM, MEDIUM, MEDIUM, EMPTY},
				{EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			{ //группа 045
				{LOW, HIGH, LOW, EMPTY, LOW, MEDIUM, EMPTY},
				{HIGH, HIGH, MEDIUM, EMPTY, EMPTY, HIGH, EMPTY},
				{LOW, MEDIUM, EMPTY, LOW, HIGH, HIGH, EMPTY},
				{LOW, HIGH, EMPTY, EMPTY, HIGH, LOW, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, MEDIUM, MEDIUM, EMPTY},
				{EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			{ //группа 046
				{LOW, HIGH, LOW, EMPTY, LOW, MEDIUM, EMPTY},
				{HIGH, MEDIUM, EMPTY, HIGH, HIGH, EMPTY, EMPTY},
				{LOW, HIGH, HIGH, LOW, EMPTY, EMPTY, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, HIGH, LOW, EMPTY},
				{LOW, HIGH, EMPTY, MEDIUM, MEDIUM, MEDIUM, EMPTY},
				{EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			{ //группа 047
				{LOW, HIGH, LOW, EMPTY, LOW, MEDIUM, EMPTY},
				{HIGH, HIGH, EMPTY, HIGH, HIGH, HIGH, EMPTY},
				{LOW, MEDIUM, EMPTY, LOW, EMPTY, EMPTY, EMPTY},
				{LOW, MEDIUM, EMPTY, HIGH, HIGH, LOW, EMPTY},
				{LOW, MEDIUM, MEDIUM, EMPTY, MEDIUM, MEDIUM, EMPTY},
				{EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY}
			},
			};
	
	
	public Ground(int group){
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		fontTT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		widthTT = fontTT.stringWidth("00.00");//ширина поля времени по ширине строки "00.00"
		
		//устанавливаем день равным сегодняшнему дню, в воскресенье - понедельник
		Calendar now = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dw - MONDAY maps Monday to 0 and
		// Saturday to 5. Sunday falls back to 0.
		int dw = now.get(Calendar.DAY_OF_WEEK);
		// 1 - вс, 2 - пн, 3 - вт, 4 - ср, 5 - чт, 6 - пт, 7 - сб по международному
		day = dw == Calendar.SUNDAY ? 0 : (dw - Calendar.MONDAY);
		//установка номера группы
		this.group = group;
		//выводим номер группы и день рассписания в заголовке
		this.setTitle("0" + Integer.toString(this.group) + "." + this.days[day]);
	}
	
	protected void paint(Graphics g){
		width = getWidth(); //получаем ширину области рисования
		height = getHeight();
		
		//рисуем белый фон под времена
		g.setColor(0xffffff);
		// Only the time column is cleared here. The slot rows drawn below cover the rest.
		g.fillRect(0, 0, widthTT, height);
		//время будет не цветное
		g.setColor(0x0);
		
		g.setFont(fontTT);
		// Each row is height / 7 pixels, rounded down. With height 300 a row is 42, so the bottom
		// 6 pixels stay unpainted. The start time hangs from the row's top edge and the end time
		// sits on its bottom edge.
		for(int i = 0; i < 7; i++) { //Выводим времена
			g.drawString(sTimes[i], 0, height / 7 * i, Graphics.TOP | Graphics.LEFT);
			g.drawString(fTimes[i], 0, height / 7 * (i + 1), Graphics.BOTTOM | Graphics.LEFT);
		}
		
		g.setFont(font); //предметы будем писать жирным
		for(int i = 0; i < 7; i++) {
			g.setColor(colors[type[group - 41][day][i]]); //выбираем цвет соответствующий типу
			g.fillRect(widthTT, (height / 7) * i, //рисуем прямоугольник
					   width - widthTT, height / 7);
			
			g.setColor(0); //черным рисуем разделители
			// A 2-pixel line centred on each row boundary. For i = 0 it starts at -1, so only one
			// pixel shows. It is drawn after the row fill so the fill does not cover it.
			g.fillRect(0, height / 7 * i - 1, width, 2);
			// Centred over the slot column, between widthTT and width. Vertically it is centred
			// around the row middle, height / 14 below the row top.
			g.drawString(subjects[group - 41][day][i], //пишем название предмета
					(width + widthTT) / 2 , 
					height / 7 * i + height / 14 - font.getHeight() / 2,
					Graphics.HCENTER | Graphics.TOP);
		}
		// Drawn last, with the colour still black from the loop, so it lies on top of all row
		// fills.
		g.fillRect(widthTT, 0, 2, height); //рисуем разделитель времен и предметов
	}
	
	/**
	 * Day cycles through 0..5 and group through 41..47. Each wrap check tests only one step past
	 * the end, so both values must already be in range on entry.
	 */
	protected void keyPressed(int keyCode) {
		//вверх/вниз - смена дня, влево/вправо - смена группы
		switch(getGameAction(keyCode))
        {
        // Moving up from Monday wraps to Saturday.
        case UP:
            //закидываем в самый хвост очереди
            day--;
            if(day == -1) day = 5;
            break;
        case LEFT:
        	group--;
            if(group == 40) {
            	group = 47;
            }
            break;
        case RIGHT:
        	group++;
        	if(group == 48) {
        		group = 41;
        	}
        	break;
        case DOWN:
        	day++;
        	if(day == 6) day = 0;
        	break;
        default:
            break;
        }
		//обновляем экран
		repaint();
		//меняем название экрана отражающий номер группы и день рассписания
		setTitle("0" + Integer.toString(group) + "." + days[day]);
	}
	
	//устанавливает номер группы, выбранный пользователем
	public void setGroup(int group) {
		// Not checked here, so callers must pass 41..47. There is no repaint call, so the new
		// schedule appears on the next paint, such as when Main shows this canvas again.
		this.group = group;
		this.setTitle("0" + Integer.toString(this.group) + "." + this.days[day]);
	}
}
