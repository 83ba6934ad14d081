/*
 * Shows sign-in help as a list of question and answer pairs taken from two string arrays, under a
 * header row, with the skinned top bar and the shared dark overlay.
 */
package com.norrobex.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class SignDescriptionActivity extends BaseActivity {

    private TopView topView;
    private ListView listView;
    private SignDescriptionAdapter adapter;
    private View maskView;

    /**
     * Called from onCreate after setContentView, because it looks up views in that layout.
     */
    private void initViews() {
        topView = (TopView) findViewById(R.id.top_view);
        listView = (ListView) findViewById(R.id.lsv);

        ActivitySkinApplier.apply(this, topView);
        topView.setSearchVisibility(View.GONE);
        topView.setSelectionVisibility(View.GONE);
        topView.setBackTitle(R.string.sign_des_tips);
        topView.setActivity(this);

        String[] questions = getResources().getStringArray(R.array.sign_des_question);
        String[] answers = getResources().getStringArray(R.array.sign_des_answer);

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        if (questions != null && answers != null) {
            View header = getLayoutInflater().inflate(R.layout.item_des_header, null);
            TextView tv_header = (TextView) header.findViewById(R.id.tv_header);
            tv_header.setText(R.string.sign_des_header);
            listView.addHeaderView(header);
            adapter = new SignDescriptionAdapter(this);
            adapter.setData(questions, answers);
            listView.setAdapter(adapter);
        }
        // Runs after topView is assigned, because the override dereferences topView.
        applySkinChanged();
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        // The overlay is applied with false here and again with true from applyNightMode.
        LoadingOverlay.setOverlay(this, maskView, false);
    }

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        topView.setBackgroundImage(SkinManager.getBackgroundDrawable(this), SkinManager.getNightBackgroundDrawable(this));
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        // Reapplies the overlay view that initViews created, so initViews must have run first.
        LoadingOverlay.setOverlay(this, maskView, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_description);
        initViews();
    }
}
