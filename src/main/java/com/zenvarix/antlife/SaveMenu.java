/*
 * Builds the save and load menus as scene2d tables of touch panels, one per save file, and holds
 * the static helpers that write, read and delete those files. Each panel's label is built from a
 * file read back through readSave, showing food count, ant count and save time. Save panels call
 * onSaveStart, saveTo, onTouch and onSaveEnd in that order, so the label is refreshed from disk
 * before the busy state ends. Load panels read their file again on release and pass it to
 * onLoaded. Subclasses override onLoaded, onSaveStart and onSaveEnd, which do nothing here.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * セーブ・ロードメニュー
 */
public class SaveMenu {
	/** スロット数 */
	final int slotCount = 4;
	/** スロットの高さ */
	final int slotHeight = 48;
	/** 文言 */
	LocalizedText strings;
	/** 日付フォーマット */
	SimpleDateFormat dateFormat;

	public SaveMenu(MainGame game) {
		// Every label below reads its text from these strings, so they must exist before either
		// menu is built.
		strings = new LocalizedText(game);
		// 日付のフォーマット
		dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd HH':'mm':'ss");
	}

	/**
	 * セーブメニューの構築
	 * 
	 * @param table
	 *            メニューを追加するテーブル
	 * @param data
	 * @param font
	 *            buttonのフォント
	 * @param boldFont
	 *            説明文のフォント
	 * @param width
	 *            セルの横幅（掲示板幅）
	 */
	public void buildSaveMenu(Table table, GameData2 data, BitmapFont font, BitmapFont boldFont, final int width) {
		// --- Save説明文 --------------------
		TextPanel msgPanel = new TextPanel(boldFont);
		msgPanel.setText(strings.descSave);
		msgPanel.setWrapping(true);
		// The description cell takes 0.4 of the board width and the slot cells 0.8, so the
		// description wraps in a narrower column than the buttons.
		table.add(msgPanel).width(width * 0.4f).pad(2.0f).top().left();
		table.row();

		// --- スロットボタン：ここから -------
		ClearableTable slotTable = new ClearableTable();

		// --- 既定スロット --------------------
		final TouchLabelPanel defSlot = new TouchLabelPanel(font) {
			@Override
			protected void onRelease() {
				// 処理中状態に入る
				onSaveStart();

				// Writes to ant.sav; the following onTouch reads that file back, so the label
				// shows what actually reached the disk.
				saveDefault(data);

				// 画面を更新
				onTouch();

				// 処理中状態から抜ける
				onSaveEnd();
			}

			@Override
			public void onTouch() {
				// If the file is missing or cannot be read, readSave returns null and the label
				// shows the no-file text instead.
				GameData2 sp = loadDefault();
				if (sp == null) {
					this.setText(strings.noFile);
				} else {
					String date;
					if (sp.getDateSave() != null) {
						date = dateFormat.format(sp.getDateSave());
					} else {
						date = "";
					}
					// With 12 foods and an antPos array of length 3 the label reads the food text,
					// ":12", two spaces, the ant text, ":3", then the saved time on a second line,
					// or an empty second line when no date was stored.
					this.setText((strings.sumFood) + ":" + String.valueOf(sp.getFoods()) + "  " + (strings.sumAnt) + ":"
							+ String.valueOf(sp.getAntPos().length) + "\n" + date);
				}
			}
		};
		// Fills the label once at build time; after that it is refreshed only after a save.
		defSlot.onTouch();
		slotTable.add(defSlot).width(width * 0.8f).minHeight(slotHeight).pad(1.0f);
		slotTable.row();

		// --- 指定スロット---------------------------
		for (int i = 0; i < slotCount; i++) {
			// Numbered slots run from 1 to slotCount, giving ANT01.SAV to ANT04.SAV; number 99 is
			// kept for the autosave file.
			final int slot = i + 1;

			final TouchLabelPanel slotPanel = new TouchLabelPanel(font) {
				@Override
				protected void onRelease() {
					// 処理中状態に入る
					onSaveStart();

					// The slot number is read back through getMode rather than from the loop
					// variable, so it must be stored with setMode before this panel is used.
					saveTo(data, slotFileName(getMode()));

					// 画面を更新
					onTouch();

					// 処理中状態から抜ける
					onSaveEnd();
				}

				@Override
				public void onTouch() {
					GameData2 sp = readSave(slotFileName(getMode()));
					if (sp == null) {
						this.setText(strings.noFile);
					} else {
						String date;
						if (sp.getDateSave() != null) {
							date = dateFormat.format(sp.getDateSave());
						} else {
							date = "";
						}
						this.setText((strings.sumFood) + ":" + String.valueOf(sp.getFoods()) + "  " + (strings.sumAnt) + ":"
								+ String.valueOf(sp.getAntPos().length) + "\n" + date);

					}
				}
			};
			// setMode has to come before onTouch, because onTouch builds the file name from
			// getMode.
			slotPanel.setMode(slot);
			slotPanel.onTouch();

			slotTable.add(slotPanel).width(width * 0.8f).minHeight(slotHeight).pad(1.0f);
			slotTable.row();
		}

		// --- スロットボタン：ここまで -------
		table.add(slotTable).expand();
	}

	/**
	 * ロードメニューの構築
	 * 
	 * @param table
	 *            メニューを追加するテーブル
	 * @param font
	 *            buttonのフォント
	 * @param boldFont
	 *            説明文のフォント
	 * @param width
	 *            セルの横幅（掲示板幅）
	 */
	public void buildLoadMenu(Table table, BitmapFont font, BitmapFont boldFont, final int width) {
		// --- Load説明文 --------------------
		TextPanel msgPanel = new TextPanel(boldFont);
		msgPanel.setText(strings.descLoad);
		msgPanel.setWrapping(true);
		table.add(msgPanel).width(width * 0.4f).pad(2.0f).top().left();
		table.row();

		// --- autosave to load --------------------
		TextPanel autoMsgPanel = new TextPanel(font);
		autoMsgPanel.setText(strings.autosave);
		table.add(autoMsgPanel).padTop(10.0f);
		table.row();

		// The preview is read once while the menu is built; the panel's own release handler reads
		// the file again, so the data that gets loaded is whatever is on disk at the moment of the
		// tap.
		GameData2 autoSp = loadAutoSave();
		TouchLabelPanel autoSavePanel = new TouchLabelPanel(font) {
			@Override
			protected void onRelease() {
				GameData2 sp = loadAutoSave();
				// The null check covers a file that has been removed or has become unreadable
				// since the menu was built.
				if (sp != null) {
					onLoaded(sp);
				}
			}
		};

		if (autoSp == null) {
			autoSavePanel.setText(strings.noFile);
			// Empty slots show the no-file text and have firing on release switched off.
			autoSavePanel.setFireOnRelease(false);
		} else {
			String date;
			if (autoSp.getDateSave() != null) {
				date = dateFormat.format(autoSp.getDateSave());
			} else {
				date = "";
			}
			autoSavePanel.setText((strings.sumFood) + ":" + String.valueOf(autoSp.getFoods()) + "  "
					+ (strings.sumAnt) + ":" + String.valueOf(autoSp.getAntPos().length) + "\n" + date);
		}

		table.add(autoSavePanel).width(width * 0.8f).minHeight(slotHeight);
		table.row();

		// --- スロットボタン：ここから -------
		ClearableTable slotTable = new ClearableTable();

		// --- 既定スロット --------------------
		GameData2 defSp = loadDefault();
		TouchLabelPanel defSlot = new TouchLabelPanel(font) {
			@Override
			protected void onRelease() {
				GameData2 sp = loadDefault();
				if (sp != null) {
					onLoaded(sp);
				}
			}
		};
		if (defSp == null) {
			defSlot.setText(strings.noFile);
			defSlot.setFireOnRelease(false);
		} else {
			String date;
			if (defSp.getDateSave() != null) {
				date = dateFormat.format(defSp.getDateSave());
			} else {
				date = "";
			}
			defSlot.setText((strings.sumFood) + ":" + String.valueOf(defSp.getFoods()) + "  " + (strings.sumAnt)
					+ ":" + String.valueOf(defSp.getAntPos().length) + "\n" + date);
		}

		slotTable.add(defSlot).width(width * 0.8f).minHeight(slotHeight).pad(1.0f);
		slotTable.row();

		// --- 指定スロット---------------------------
		for (int i = 0; i < slotCount; i++) {
			final int slot = i + 1;
			// The preview for slot i+1 is read here from the loop value, while onRelease gets the
			// number later through getMode.
			GameData2 sp = readSave(slotFileName(slot));

			final TouchLabelPanel slotPanel = new TouchLabelPanel(font) {
				@Override
				protected void onRelease() {
					GameData2 sp = readSave(slotFileName(getMode()));
					if (sp != null) {
						onLoaded(sp);
					}
				}
			};
			if (sp == null) {
				slotPanel.setText(strings.noFile);
				slotPanel.setFireOnRelease(false);
			} else {
				String date;
				if (sp.getDateSave() != null) {
					date = dateFormat.format(sp.getDateSave());
				} else {
					date = "";
				}
				slotPanel.setText((strings.sumFood) + ":" + String.valueOf(sp.getFoods()) + "  " + (strings.sumAnt)
						+ ":" + String.valueOf(sp.getAntPos().length) + "\n" + date);

			}
			// Stored after the text is set but before any tap can reach onRelease, which builds
			// the file name from getMode.
			slotPanel.setMode(slot);
			slotTable.add(slotPanel).width(width * 0.8f).minHeight(slotHeight).pad(1.0f);
			slotTable.row();
		}

		// --- スロットボタン：ここまで -------
		table.add(slotTable).expand();
	}

	/**
	 * セーブデータの削除
	 */
	static void deleteDefaultSave() {
		FileHandle fh = Gdx.files.local("ant.sav");
		fh.delete();
	}

	/**
	 * Deletes every save written here: ant.sav, slots ANT01.SAV to ANT04.SAV and the autosave
	 * ANT99.SAV.
	 */
	static void deleteSaves() {
		deleteDefaultSave();
		// The bound 4 equals slotCount, which this static method cannot read because it is an
		// instance field.
		for (int slot = 1; slot <= 4; slot++) {
			Gdx.files.local(slotFileName(slot)).delete();
		}
		// Slot number 99 gives the autosave file ANT99.SAV, the same name used by saveSlot and
		// loadAutoSave.
		Gdx.files.local(slotFileName(99)).delete();
	}

	/**
	 * 既定スロットのセーブ
	 * 
	 * @param data
	 *            セーブデータ
	 */
	static void saveDefault(GameData2 data) {
		saveTo(data, "ant.sav");
	}

	/**
	 * AutoSaveスロットのセーブ
	 * 
	 * @param data
	 *            セーブデータ
	 */
	static void saveSlot(GameData2 data) {
		// Despite its name this writes the autosave file ANT99.SAV, the file that loadAutoSave
		// reads.
		saveTo(data, slotFileName(99));
	}

	/**
	 * 指定スロットのセーブデータ保存
	 * 
	 * @param data
	 *            セーブデータ
	 * @param fileName
	 *            保存先ファイル名
	 */
	static void saveTo(GameData2 data, String fileName) {
		FileOutputStream fileOut;
		ObjectOutputStream objectOut;

		// try回数
		final int TRY_MAX = 1;
		// With TRY_MAX at 1 the body runs once and sleepMillis gets 0; a larger TRY_MAX would wait
		// 100 ms longer before each further attempt.
		for (int t = 0; t < TRY_MAX; t++) {
			GameUtils.sleepMillis(t * 100);
			fileOut = null;
			objectOut = null;
			try {
				// 保存日付時間
				data.setDateSave(new GregorianCalendar().getTime());
				// ファイルオブジェクトの作成
				FileHandle fileHandle = Gdx.files.local(fileName);
				// Gdx.files.local resolves the name against the app's local storage, and file()
				// gives the java.io.File for the plain stream.
				fileOut = new FileOutputStream(fileHandle.file());
				objectOut = new ObjectOutputStream(fileOut);
				// オブジェクトの書き込み
				objectOut.writeObject(data);
				// On success the break skips any further attempt, and the finally block still
				// closes both streams.
				break;
			} catch (IOException e) {

				// 例外発生時のスタックトレースの表示
				e.printStackTrace();
			} finally {
				// The object stream is closed before the file stream it wraps, and each close is
				// guarded on its own so that a failure in one does not skip the other.
				if (objectOut != null) {
					try {
						objectOut.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 既定スロットのロード
	 * 
	 * @return セーブデータ
	 */
	static GameData2 loadDefault() {
		return readSave("ant.sav");
	}

	/**
	 * 自動セーブのロード
	 * 
	 * @return セーブデータ
	 */
	static GameData2 loadAutoSave() {
		return readSave(slotFileName(99));
	}

	/**
	 * セーブデータの読み込み
	 * 
	 * @param fileName
	 *            ファイル名
	 * @return セーブデータ
	 */
	static GameData2 readSave(String fileName) {
		FileInputStream fileIn;
		ObjectInputStream objectIn;
		// Stays null when the file does not exist or any read fails, so callers treat null as an
		// empty slot.
		GameData2 data = null;
		// try回数
		final int TRY_MAX = 1;
		for (int t = 0; t < TRY_MAX; t++) {
			GameUtils.sleepMillis(t * 100);
			fileIn = null;
			objectIn = null;
			try {
				FileHandle fileHandle = Gdx.files.local(fileName);
				if (!fileHandle.exists()) {
					// ファイルが存在しない場合には何もしない。
				} else {
					fileIn = new FileInputStream(fileHandle.file());
					objectIn = new ObjectInputStream(fileIn);
					// オブジェクトの読み込み
					try {
						// On an IOException here the same stream falls back to the older layout: a
						// float, a string and a GameData object, in that order; the GameData is
						// then wrapped in a new GameData2.
						data = (GameData2) objectIn.readObject();
					} catch (IOException e) {
						// 異なるバージョンのセーブデータをGameData型で読み込む
						objectIn.readFloat();
						@SuppressWarnings("unused")
						String str = (String) objectIn.readObject();
						GameData data1 = (GameData) objectIn.readObject();
						data = new GameData2(data1);
					}
				}
				// A missing file also reaches this break, so the result stays null without an
				// exception.
				break;
			} catch (ClassNotFoundException e) {

				// 例外発生時のスタックトレースの表示
				e.printStackTrace();
			} catch (IOException e) {

				// 例外発生時のスタックトレースの表示
				e.printStackTrace();
			} finally {
				if (objectIn != null) {
					try {
						objectIn.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
				if (fileIn != null) {
					try {
						fileIn.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}

	/**
	 * スロットのファイル名
	 * 
	 * @return ファイル名：ANT01.SAVなど
	 */
	private static String slotFileName(int slot) {
		// Slot 3 gives "ANT03.SAV" and 99 gives "ANT99.SAV"; padNumber keeps only the low two
		// digits, so 100 would give "ANT00.SAV".
		return "ANT" + padNumber(slot, 2) + ".SAV";
	}

	/**
	 * 数値にゼロを付けてdigits桁の文字列にして返します。
	 * 
	 * @param number
	 *            ゼロを付ける数値（整数部）
	 * @param digits
	 *            数値の合計桁数
	 */
	private static String padNumber(int number, int digits) {
		// Prefixes digits zeros, then keeps the last digits characters: (7, 2) gives "007" and
		// then "07". Longer numbers are cut down to their low digits: (123, 2) gives "23".
		String ret = String.valueOf(number);
		for (int i = 0; i < digits; i++) {
			ret = "0" + ret;
		}
		ret = ret.substring(ret.length() - digits, ret.length());
		return ret;
	}

	/**
	 * セーブデータが準備されたとき（ロードメニューで呼び出し）
	 * 
	 * @param sp
	 */
	protected void onLoaded(GameData2 sp) {
	}

	/**
	 * セーブ処理開始時（セーブメニューで呼び出し）
	 * 
	 */
	protected void onSaveStart() {
	}

	/**
	 * セーブ処理終了時（セーブメニューで呼び出し）
	 * 
	 */
	protected void onSaveEnd() {
	}
}
