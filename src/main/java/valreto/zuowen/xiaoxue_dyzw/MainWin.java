/*
 * Search screen: tapping button1 starts SearchList, passing the edit text's current content as
 * Search_Key and the selected spinner item's text as Search_Type.
 */
package valreto.zuowen.xiaoxue_dyzw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Launcher: starts SearchList with the keyword and the chosen search type.
 */
public class MainWin extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Both views are read inside the click handler, so the extras carry the values current at
		// the moment of the tap.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainWin.this, SearchList.class);
				intent.putExtra("Search_Key", ((EditText) findViewById(R.id.editText1)).getText().toString());
				// The search type is sent as the selected item's text rather than its index.
				intent.putExtra("Search_Type", ((Spinner) findViewById(R.id.spinner1)).getSelectedItem().toString());
				startActivity(intent);
			}
		});
	}
}
