/*
 * Robolectric tests that drive the essay app from its launch intent through MainWin, SearchList
 * and ShowWin, against a database of five essays. Searches read a copy of that database kept in
 * external storage, so edits made to the copy show up in later results. The tests cover the three
 * search types, the result header, opening an essay, an unknown id, the exit buttons and storage
 * that cannot hold the copy.
 */
package valreto.zuowen.xiaoxue_dyzw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EssayTest {
	/**
	 * The spinner positions of the three search types, passed to setSelection.
	 */
	private static final int GRADE = 0, CLASS = 1, INPUT = 2;

	/** Searches from the launcher and opens the SearchList that it starts. */
	private SearchList search(String key, int type) {
		// Resolving the launch intent also checks that MainWin is the app's launcher.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("valreto.zuowen.xiaoxue_dyzw");
		assertEquals(MainWin.class.getName(), start.getComponent().getClassName());
		MainWin main = Robolectric.buildActivity(MainWin.class, start).setup().get();
		((EditText) main.findViewById(R.id.editText1)).setText(key);
		((Spinner) main.findViewById(R.id.spinner1)).setSelection(type);
		main.findViewById(R.id.button1).performClick();
		// The click starts SearchList, and that intent, with its Search_Key and Search_Type
		// extras, is used to build the list screen.
		return Robolectric.buildActivity(SearchList.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(SearchList list) {
		return ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount();
	}

	private ShowWin open(SearchList list, int position) {
		ListView view = (ListView) list.findViewById(R.id.listView1);
		// The position also serves as the id; the click starts ShowWin for that row.
		view.performItemClick(null, position, position);
		return Robolectric.buildActivity(ShowWin.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void eachSearchTypeFindsAndMisses() {
		assertEquals(2, rows(search("三年级", GRADE)));
		// The same keyword can match under one search type and miss under another, as this line
		// and the CLASS search below show.
		assertEquals(0, rows(search("写景", GRADE)));
		SearchList byClass = search("写景", CLASS);
		assertEquals("写景  2 篇", text(byClass, R.id.textView1));
		assertEquals(0, rows(search("五年级", CLASS)));
		assertEquals(1, rows(search("同桌", INPUT)));
		assertEquals(2, rows(search("五年级", INPUT)));
		// An empty keyword matches all five essays, and the header shows that count.
		SearchList all = search("", GRADE);
		assertEquals("本地作文  5 篇", text(all, R.id.textView1));
		SearchList none = search("恐龙", INPUT);
		// When nothing matches, the header names the keyword and the list is empty.
		assertEquals("关键词：恐龙  什么也没查到", text(none, R.id.textView1));
		assertEquals(0, rows(none));
	}

	@Test
	public void tappedResultOpensTheEssay() {
		ShowWin show = open(search("同桌", INPUT), 0);
		assertEquals("我的同桌", text(show, R.id.textView2));
		assertEquals("分类：写人        年级：四年级", text(show, R.id.textView3));
		// The body indents its text with eight no-break spaces.
		assertTrue(text(show, R.id.textView4).contains("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0有一次我忘带铅笔"));
	}

	@Test
	public void unknownIdShowsNotFound() {
		// SCID carries the essay id; 99 matches no essay, so a toast reports it.
		Robolectric.buildActivity(ShowWin.class, new Intent().putExtra("SCID", "99")).setup();
		assertEquals("作文不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitButtonsCloseTheScreens() {
		SearchList list = search("", GRADE);
		ShowWin show = open(list, 0);
		list.findViewById(R.id.imageButton1).performClick();
		show.findViewById(R.id.imageButton1).performClick();
		assertTrue(list.isFinishing());
		assertTrue(show.isFinishing());
	}

	@Test
	public void laterRunsOpenTheCopiedDatabase() {
		assertEquals(5, rows(search("", GRADE)));
		String copy = Environment.getExternalStorageDirectory() + "/Valreto/ZuoWen/xxszw_dyzw.db";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(copy, null, SQLiteDatabase.OPEN_READWRITE);
		// Deletes, directly in the copy, the two essays that the GRADE search in the first test
		// finds; 5 minus 2 leaves 3 rows, which shows the next search reads this copy.
		db.execSQL("delete from ZuoWenDaQuan where nianji = ?", new Object[] { "三年级" });
		db.close();
		assertEquals(3, rows(search("", GRADE)));
	}

	@Test
	public void unusableStorageIsReported() throws Exception {
		// A plain file named Valreto blocks the directory the copy needs, so both screens must
		// finish and show the same failure toast.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Valreto").createNewFile());
		SearchList list = search("", GRADE);
		assertTrue(list.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据库打开失败"));
		// Clearing the toasts makes the next check see ShowWin's own toast and not the one
		// SearchList left behind.
		ShadowToast.reset();
		ShowWin show = Robolectric.buildActivity(ShowWin.class, new Intent().putExtra("SCID", "1")).setup().get();
		assertTrue(show.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据库打开失败"));
	}
}
