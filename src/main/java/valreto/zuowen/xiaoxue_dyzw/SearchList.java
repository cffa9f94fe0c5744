/*
 * Lists compositions from a bundled SQLite database that match a search key, and opens a chosen
 * one in ShowWin. onCreate opens the database, copying it out of raw resources on first run, then
 * passes the starting intent's key and type to Search_DB. Search_DB fills search_list, sets the
 * count label and installs the list adapter. Each entry is one string of id, title, class and
 * nianji joined by "#ApE8#", and both the adapter and the click handler split it apart again by
 * position. The database stays open until onDestroy.
 */
package valreto.zuowen.xiaoxue_dyzw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SearchList extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		Btn_Exit =(ImageButton)findViewById(R.id.imageButton1);
		Btn_Exit.setOnClickListener(BtnClick);
		// openDatabase shows its own error toast, so a null result only needs to close the screen;
		// returning here keeps Search_DB from running against a null database.
		database=openDatabase();//打开SQLITE
		if (database == null) {
			finish();
			return;
		}
		//获得上一个会面传送过来的参数
		Intent intent = getIntent();	
		Search_DB(intent.getStringExtra("Search_Key"),intent.getStringExtra("Search_Type"));
	}
	SQLiteDatabase database;
	ArrayList<String> search_list; //列表List
	private void Search_DB(String Search_Key,String Search_Type) {
		TextView TextView_Count =(TextView)findViewById(R.id.textView1);

		// A fresh list on each call, so the adapter set afterwards never shows rows from an
		// earlier search.
		search_list = new ArrayList<String>();//清空LIST
		String sql = "";
		// 关键词作为参数绑定，不直接拼接进SQL
		String pattern = "%" + Search_Key + "%";
		String[] args;
		// The first two type strings filter on nianji alone or class alone. "按输入" and any
		// unrecognised type search title, class and nianji together, with the pattern bound once
		// per placeholder.
		if(Search_Type.equals("按年纪")) {
			sql="select id,title,class,nianji from ZuoWenDaQuan where nianji like ?  order by id  ";
			args = new String[] { pattern };
		} else if(Search_Type.equals("按类别")) {
			sql="select id,title,class,nianji from ZuoWenDaQuan where class like ?  order by id  ";
			args = new String[] { pattern };
		} else if(Search_Type.equals("按输入")) {
			sql="select id,title,class,nianji from ZuoWenDaQuan where title like ?  or class like ?  or nianji like ?  order by id  ";
			args = new String[] { pattern, pattern, pattern };
		} else {
			sql="select id,title,class,nianji from ZuoWenDaQuan where title like ? or class like ?  or nianji like ?  order by id  ";
			args = new String[] { pattern, pattern, pattern };
		}
		Cursor cursor = database.rawQuery(sql, args);
		//检查数据是否存在
		if (cursor.getCount() > 0) {
			// A key that is blank after trimming gets a generic label instead of echoing the key;
			// either way the label shows the row count.
			if (Search_Key.trim().toString().equals("")) {
				TextView_Count.setText("本地作文"+ "  " +cursor.getCount()+ " 篇");
			} else {
				TextView_Count.setText(Search_Key+ "  " +cursor.getCount()+ " 篇");
			}
			cursor.moveToFirst();
			// Rows are read from the first in id order, and the loop advances the cursor exactly
			// once per row.
			for (int i = 0, Nums = cursor.getCount(); i < Nums; i++) {
				search_list.add(cursor.getString(cursor.getColumnIndex("id")) + "#ApE8#" + 
						cursor.getString(cursor.getColumnIndex("title")) + "#ApE8#" + 
						cursor.getString(cursor.getColumnIndex("class")) + "#ApE8#" + 
						cursor.getString(cursor.getColumnIndex("nianji")) 
						);
				cursor.moveToNext();
			}
		}else{
			TextView_Count.setText("关键词：" + Search_Key + "  什么也没查到");
		}
		cursor.close();
		AD_List_AdapterLoad();
		Show_Toast("载入完成！");
	}
	/** 载入搜索结果列表 */
	private void AD_List_AdapterLoad() {
		// 找到ListView
		ListView listview_adlist = (ListView) findViewById(R.id.listView1);
		// The adapter reads search_list directly, so the list must be complete before this point.
		listview_adlist.setAdapter(new CustomListAdapter2(this));
		//设置一个单点触发事件
		listview_adlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int postion, long id) {
				// 此处进行监听事件的业务处理
				String ChatListMsg[] = search_list.get(postion).toString().split("#ApE8#");
				Intent intent = new Intent();
				intent.putExtra("SCID", ChatListMsg[0]);
				intent.setClass(SearchList.this,ShowWin.class);
				startActivity(intent);
			}

		});
	}
	/**
	 * Serves search_list entries to the ListView: the item id is just the position, and each row
	 * shows field 1 as the title and fields 3 and 2 (nianji, then class) on the second line.
	 */
	class CustomListAdapter2 extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private Context mContext = null;
		public CustomListAdapter2(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}
		public Object getItem(int i){
			return search_list.get(i);
		}
		public long getItemId(int i){
			return i;
		}
		public int getCount(){
			return search_list.size();
		}
		public View getView(final int i, View v, ViewGroup vg) {
			View localView = v;
			String ChatListMsg[] = search_list.get(i).toString().split("#ApE8#");
			if (localView == null) {
				localView = mInflater.inflate(R.layout.search_list_zi, null);
			} else {
				localView = mInflater.inflate(R.layout.search_list_zi, null);
			}
			// 找到布局控件
			TextView TextView_Title = (TextView) localView.findViewById(R.id.textView1);
			TextView TextView_Author = (TextView) localView.findViewById(R.id.textView22);
			// 显示信息
			TextView_Title.setText(ChatListMsg[1]);
			TextView_Author.setText("年级："+ChatListMsg[3]+"      人民教育出版社      "+ChatListMsg[2]);
			return localView;
		}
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
	/**
	 * SearchList and ShowWin build the same path and file name, so whichever screen opens first
	 * does the copy and the other finds the file already there.
	 */
	private final String DATABASE_PATH = Environment
	.getExternalStorageDirectory().getAbsolutePath()
	+ "/Valreto/ZuoWen";
	private final String DATABASE_FILENAME = "xxszw_dyzw.db";// 自定义名称
	/**
	 * On first run copies the raw resource into DATABASE_PATH in 8192-byte chunks, through a
	 * temporary file that is renamed only once complete, then opens it. Any exception is shown in
	 * a toast and yields null, and onCreate then closes the screen.
	 */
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
				// Renaming runs only after both streams are closed. If it fails, the exception
				// reaches the catch below, the toast shows and null is returned. The leftover .tmp
				// file is overwritten on the next run.
				if (!tempFile.renameTo(new File(databaseFilename))) {
					throw new IOException("rename failed: " + tempFile);
				}
			}
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			return database;
		} catch (Exception e) {
			Show_Toast("数据库打开失败：" + e);
		}
		return null;
	}
}
