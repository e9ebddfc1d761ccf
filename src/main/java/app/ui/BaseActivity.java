/*
 * Base activity that refreshes the shared AppContainer on every resume and holds a process-wide
 * static locked flag, which callers set directly or through the Companion instance.
 */
package app.ui;

import app.billing.AppContainer;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume() so the activity is fully resumed first.
		AppContainer.INSTANCE.refresh();
	}

	private static boolean locked;
	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}

		public final void setLocked(boolean locked) {
		   BaseActivity.setLocked(locked);
		}
	}
	public static final void setLocked(boolean locked) {
		BaseActivity.locked = locked;
	}
}
