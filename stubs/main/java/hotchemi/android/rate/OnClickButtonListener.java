// Stand-in for the rating library's OnClickButtonListener (hotchemi.android.rate): told which
// button of the rating dialog was pressed (a DialogInterface.BUTTON_* value).
package hotchemi.android.rate;

public interface OnClickButtonListener {
	void onClickButton(int which);
}
