/*
 * Lets the player pick the game's language and then starts the game. onCreate reads the saved code
 * from the private file "lan" and shows the matching name. It then lists every language with a
 * parallel list of codes. Tapping a name writes its code back to "lan" and launches
 * AndroidLauncher. The separate button launches without saving. Back opens a dialog, built once in
 * onCreate, that shows an ad and either finishes the activity or stays.
 */
package com.zenvarix.antlife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class LanguageActivity extends Activity {
	protected AlertDialog exitDialog;
	/**
	 * Parallel to the displayed list: the row at position i stores the code languageCodes.get(i).
	 */
	ArrayList<Integer> languageCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read early because the ad view built at the end of onCreate needs it.
		String AD_UNIT_ID = this.getString(R.string.ad_unit_id_message);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_language);

		final TextView label = (TextView) findViewById(R.id.crrent);
		final ListView listView = (ListView) findViewById(R.id.myListView);
		Button button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchGame();
			}
		});
		// Stays 0, the automatic choice, when the file is missing or unreadable, because the
		// IOException is swallowed.
		int n=0;
		try(FileInputStream fis = openFileInput("lan");
			ObjectInputStream ois = new ObjectInputStream(fis)){
			n = ois.readInt();
		}catch(IOException e){e.getMessage();}
		ArrayList<String> al = new ArrayList<String>();
		languageCodes = new ArrayList<>();
		// Each name is added together with its code, which keeps the two lists aligned by index.
		// The codes are what gets saved, so an existing code must keep its value even if the order
		// changes.
		al.add(getString(R.string.language_auto));languageCodes.add(0);
		al.add(getString(R.string.language_de));languageCodes.add(1);
		al.add(getString(R.string.language_en));languageCodes.add(2);
		al.add(getString(R.string.language_es));languageCodes.add(3);
		al.add(getString(R.string.language_fr));languageCodes.add(4);
		al.add(getString(R.string.language_hi));languageCodes.add(5);
		al.add(getString(R.string.language_in));languageCodes.add(6);
		al.add(getString(R.string.language_it));languageCodes.add(7);
		al.add(getString(R.string.language_jp));languageCodes.add(8);
		al.add(getString(R.string.language_ko));languageCodes.add(9);
		al.add(getString(R.string.language_pt));languageCodes.add(10);
		al.add(getString(R.string.language_ru));languageCodes.add(11);
		al.add(getString(R.string.language_th));languageCodes.add(12);
		al.add(getString(R.string.language_tr));languageCodes.add(13);
		al.add(getString(R.string.language_vi));languageCodes.add(14);
		al.add(getString(R.string.language_zh));languageCodes.add(15);
		al.add(getString(R.string.language_zh_tw));languageCodes.add(16);
		// Shows the name for the saved code. If no code matches, the label keeps the text from the
		// layout.
		for(int i= 0; i < languageCodes.size(); i++){
			if(n == languageCodes.get(i)){
				label.setText(al.get(i));
				break;
			}
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, al);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LanguageItemListener(label));

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(this);
		textView.setText(getString(R.string.advertise));
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(textView, linearLayoutParams);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.loadAd(new AdRequest.Builder().build());
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams2.gravity = Gravity.CENTER;
		linearLayoutParams2.setMargins(0,0,0,30);
		linearLayout.addView(adView, linearLayoutParams2);
		// Built once here because onBackPressed only shows it. It cannot be cancelled, so only its
		// two buttons close it.
		exitDialog = new AlertDialog.Builder(this)
			.setMessage(R.string.alert_dialog_two_buttons_title)
			.setView(linearLayout)
			.setCancelable(false)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface alertDialog, int whichButton) {
					finish();
				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				// Does nothing beyond the dialog's default dismissal, which leaves the user on
				// this screen.
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
	}

	/**
	 * An inner, non-static class so that it can read languageCodes and call launchGame on the
	 * enclosing activity.
	 */
	class LanguageItemListener implements AdapterView.OnItemClickListener {
		private final TextView label;

		LanguageItemListener(TextView label) {
			this.label = label;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
			final ListView listView = (ListView) parent;
			final String item = (String) listView.getItemAtPosition(position);
			label.setText(item);
			try{
				// MODE_PRIVATE overwrites any earlier file, so only the latest choice is kept.
				FileOutputStream fos = listView.getContext().openFileOutput("lan", Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeInt(languageCodes.get(position));
				oos.close();
				fos.close();
			}catch(IOException e){e.toString();}
			// Runs even if saving failed, because the IOException is swallowed above.
			launchGame();
		}

	}
	@Override
	public void onBackPressed() {
		exitDialog.show();
	}

	/**
	 * finish() takes this screen off the back stack, so leaving the game does not come back here.
	 */
	void launchGame() {
		Intent i = new Intent(this,AndroidLauncher.class);
		startActivity(i);
		finish();
	}
}
