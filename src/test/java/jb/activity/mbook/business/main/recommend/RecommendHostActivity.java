/*
 * Hosts RecommendFragment, added into a FrameLayout that makes up the whole activity's content.
 */
package jb.activity.mbook.business.main.recommend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * Test host: the recommend page as a support Fragment in an activity of its own.
 */
public class RecommendHostActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout parent = new FrameLayout(this);
		// The transaction finds its container by this id, so the id must be set before the add.
		parent.setId(android.R.id.custom);
		setContentView(parent);
		// commit is asynchronous, so the fragment attaches after onCreate returns.
		getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new RecommendFragment()).commit();
	}
}
