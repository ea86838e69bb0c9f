/*
 * Host stand-in: a Robolectric shadow of libGDX's AndroidGraphics. On a phone, checkGL20 asks EGL
 * whether OpenGL ES 2.0 exists; EGL is native and cannot run under Robolectric, so this answers yes.
 */
package host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
