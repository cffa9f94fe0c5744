/*
 * Shows one composition, found by the "SCID" id passed from the list screen, from the same SQLite
 * file on external storage. onCreate opens the database, wires the exit button, then calls
 * Search_DB. Search_DB fills the title, the class and nianji line, and the HTML body text. Any
 * exception during the lookup closes the screen, and onDestroy closes the database.
 */
package valreto.zuowen.xiaoxue_dyzw;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowWin extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtxt);
		// A null result is handled by the try below: rawQuery then throws, and the catch finishes
		// the activity.
		database = openDatabase();// 打开SQLITE

		Btn_Exit = (ImageButton) findViewById(R.id.imageButton1);
		Btn_Exit.setOnClickListener(BtnClick);
		// 获得上一个会面传送过来的参数
		Intent intent = getIntent();
		String Sid = intent.getStringExtra("SCID");
		try {
			Search_DB(Sid);
		} catch (Exception e) {
			finish();
		}
	}

	SQLiteDatabase database;

	private void Search_DB(String Search_Key) {
		String sql = "select * from ZuoWenDaQuan where id = ? ";
		// String.valueOf turns a missing extra into the text "null", so a missing id becomes a
		// lookup for that text rather than an error.
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(Search_Key) });
		// 检查数据是否存在
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			try {
				TextView TextView_Title = (TextView) findViewById(R.id.textView2);
				TextView_Title.setText(cursor.getString(cursor.getColumnIndex("title")));

				TextView TextView_CC = (TextView) findViewById(R.id.textView3);
				TextView_CC.setText("分类：" + cursor.getString(cursor.getColumnIndex("class")) + "        年级：" + cursor.getString(cursor.getColumnIndex("nianji")));

				TextView TextView_TXT = (TextView) findViewById(R.id.textView4);
				// Each "<p>" gets eight &nbsp; entities after it, so every paragraph starts
				// indented once Html.fromHtml renders it. The regex matches only that exact
				// lowercase tag, so "<P>" or a tag with attributes is left unindented.
				TextView_TXT.setText(Html.fromHtml(cursor.getString(cursor.getColumnIndex("txt")).replaceAll("<p>","<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")));
			} catch (Exception e) {
				// A missing column or view here closes the screen from this catch, so the outer
				// catch in onCreate never sees it.
				finish();
			}
		} else {
			// When no row matches, the screen stays open with the layout's own texts and only a
			// toast appears.
			Show_Toast("作文不存在");
		}
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		if (database != null) {
			database.close();
		}
		super.onDestroy();
	}

	private ImageButton Btn_Exit;

	private View.OnClickListener BtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == Btn_Exit.getId()) {
				finish();
			}
		}
	};

	// Toast通知
	/**
	 * 显示提示信息
	 */
	public void Show_Toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Valreto/ZuoWen";
	private final String DATABASE_FILENAME = "xxszw_dyzw.db";// 自定义名称

	private SQLiteDatabase openDatabase() {
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 判断文件是否存在，不存在则执行导入，否则直接打开数据库
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = this.getResources().openRawResource(
						R.raw.xxszw_dyzw);// 指定资源库名称

				// Copied under a temporary name and renamed once complete, so an interrupted copy
				// is redone on the next launch.
				File tempFile = new File(databaseFilename + ".tmp");
				FileOutputStream fos = new FileOutputStream(tempFile);
				try {
					byte[] buffer = new byte[8192];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
				// A failed rename is caught below like any copy error, giving a toast and a null
				// database.
				if (!tempFile.renameTo(new File(databaseFilename))) {
					throw new IOException("rename failed: " + tempFile);
				}
			}
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
					databaseFilename, null);
			return database;
		} catch (Exception e) {
			Show_Toast("数据库打开失败：" + e);
		}
		return null;
	}
}
