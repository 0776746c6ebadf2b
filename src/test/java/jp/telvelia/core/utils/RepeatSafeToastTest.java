/*
 * Checks that RepeatSafeToast drops an immediate repeat of the same text, for a plain string and
 * for a string resource alike.
 */
package jp.telvelia.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jp.telvelia.core.PluginTestBase;
import jp.telvelia.core.R;

public class RepeatSafeToastTest extends PluginTestBase {
    @Test
    public void aRepeatWithinFourSecondsIsNotShown() {
        RepeatSafeToast.show(activity, "Saved");
        RepeatSafeToast.show(activity, "Saved");
        assertEquals(1, ShadowToast.shownToastCount());

        RepeatSafeToast.show(activity, R.string.ot__sns_module__title_share_popup);
        RepeatSafeToast.show(activity, R.string.ot__sns_module__title_share_popup);
        // The resource's text differs from "Saved", so it is shown once, making two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.ot__sns_module__title_share_popup), ShadowToast.getTextOfLatestToast());
    }
}
