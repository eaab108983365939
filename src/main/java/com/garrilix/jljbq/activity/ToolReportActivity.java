/*
 * Builds a health assessment report from age, weight, height and sex. onCreate binds every view
 * first, then loadIntentData reads the values and calls setBMIView. setBMIView computes a BMI and
 * a body-fat estimate from those values, places each into a band, and fills the colored summary
 * and score for the BMI band. setBmiStatus and setBodyStatus show the marker of one band through
 * the view lists built in bindViews, so the binding must finish before any value is computed. Both
 * the back icon and setDataTv close the screen.
 */
package com.garrilix.jljbq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.view.CompletedView;
import com.garrilix.walk.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormatUtil;
import unnamed.LogUtil;
import unnamed.SpHelper;

/**
 * 健康测评
 */
 
public class ToolReportActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Inputs filled by loadIntentData. Height is in centimetres and is converted to metres for the
     * BMI. Sex is a plain multiplier of 10.8 in the fat estimate, so 1 lowers the estimate by 10.8
     * and 0 leaves it unchanged.
     */
    private int weight,height,age,sex;
    private TextView bmiTextTv;
    private FrameLayout bmiLay1;
    private TextView bmiText1Tv;
    private FrameLayout bmiLay2;
    private TextView bmiText2Tv;
    private FrameLayout bmiLay3;
    private TextView bmiText3Tv;
    private FrameLayout bmiLay4;
    private TextView bmiText4Tv;
    private TextView bodyTextTv;
    private FrameLayout bodyLay1;
    private TextView bodyText1Tv;
    private FrameLayout bodyLay2;
    private TextView bodyText2Tv;
    private FrameLayout bodyLay3;
    private TextView bodyText3Tv;
    private FrameLayout bodyLay4;
    private TextView bodyText4Tv;
    private FrameLayout bodyLay5;
    private TextView bodyText5Tv;
    /**
     * Marker and label views kept in band order, so index 0 of each list is the lowest band.
     * setBmiStatus and setBodyStatus depend on this order, so a new band needs an entry in both
     * lists of its kind.
     */
    private List<View> bmiLays;
    private List<TextView> bmiTexts;
    private List<View> bodyLays;
    private List<TextView> bodyTexts;
    private TextView setDataTv;
    private void bindViews() {
        bmiTextTv = findViewById( R.id.bmiTextTv );
        
        bmiLay1 = findViewById( R.id.bmiLay1 );
        bmiText1Tv = findViewById( R.id.bmiText1Tv );
        bmiLay2 = findViewById( R.id.bmiLay2 );
        bmiText2Tv = findViewById( R.id.bmiText2Tv );
        bmiLay3 = findViewById( R.id.bmiLay3 );
        bmiText3Tv = findViewById( R.id.bmiText3Tv );
        bmiLay4 = findViewById( R.id.bmiLay4 );
        bmiText4Tv = findViewById( R.id.bmiText4Tv );
        bodyTextTv = findViewById( R.id.bodyTextTv );
        bodyLay1 = findViewById( R.id.bodyLay1 );
        bodyText1Tv = findViewById( R.id.bodyText1Tv );
        bodyLay2 = findViewById( R.id.bodyLay2 );
        bodyText2Tv = findViewById( R.id.bodyText2Tv );
        bodyLay3 = findViewById( R.id.bodyLay3 );
        bodyText3Tv = findViewById( R.id.bodyText3Tv );
        bodyLay4 = findViewById( R.id.bodyLay4 );
        bodyText4Tv = findViewById( R.id.bodyText4Tv );
        bodyLay5 = findViewById( R.id.bodyLay5 );
        bodyText5Tv = findViewById( R.id.bodyText5Tv );
        setDataTv = findViewById( R.id.setDataTv );

        setDataTv.setOnClickListener(this);

        bmiLays = new ArrayList<>();
        bmiLays.add(bmiLay1);
        bmiLays.add(bmiLay2);
        bmiLays.add(bmiLay3);
        bmiLays.add(bmiLay4);

        bmiTexts = new ArrayList<>();
        bmiTexts.add(bmiText1Tv);
        bmiTexts.add(bmiText2Tv);
        bmiTexts.add(bmiText3Tv);
        bmiTexts.add(bmiText4Tv);

        bodyLays = new ArrayList<>();
        bodyLays.add(bodyLay1);
        bodyLays.add(bodyLay2);
        bodyLays.add(bodyLay3);
        bodyLays.add(bodyLay4);
        bodyLays.add(bodyLay5);

        bodyTexts = new ArrayList<>();
        bodyTexts.add(bodyText1Tv);
        bodyTexts.add(bodyText2Tv);
        bodyTexts.add(bodyText3Tv);
        bodyTexts.add(bodyText4Tv);
        bodyTexts.add(bodyText5Tv);
    }

    /**
     * These summary views are looked up in onCreate, not in bindViews. setBMIView writes to all
     * three, so they must be bound before loadIntentData runs.
     */
    private TextView checkReportTv;
    private TextView fractionTv;
    private CompletedView tasksView;

    /**
     * Example with the stored defaults 45, 160 and age 28 and sex 1: 1.6 m, 1.6² = 2.56, bmi ≈
     * 17.58 (band 0, score 55), fat ≈ 1.2·17.58 + 0.23·28 − 5.4 − 10.8 ≈ 11.33 (band 0).
     */
    private void setBMIView(){
        float heightMeters = heightToMeters(height);
        LogUtil.log("---  laoer temp="+heightMeters);

        // This is float division. A height of 0 gives a bmi of Infinity, or NaN when weight is
        // also 0, and both fall into the last band instead of throwing.
        float bmi = weight / (heightMeters*heightMeters);
        double    fat = (1.2)*bmi+(0.23*age-5.4) -(10.8*sex);

        LogUtil.log("---  laoer ="+bmi);
        tasksView.setMax(100);
        // Bands are tested in rising order, so each branch only checks its upper bound. For
        // example, 60 and 170 give 60 / 2.89 ≈ 20.76, which is band 1 (green, score 95).
        if (bmi < 18.5) {
                checkReportTv.setTextColor(Color.parseColor("#FF7400"));
                checkReportTv.setText("各项指标偏低");
                tasksView.setProgress(1, 55);
                fractionTv.setText(Html.fromHtml(getString(R.string.tool_fraction_text, 55)));
                setBmiStatus(0,FormatUtil.format(bmi) );
        } else if (bmi < 23.9) {
                checkReportTv.setTextColor(Color.parseColor("#03D21F"));
                checkReportTv.setText("各项指标正常");
                tasksView.setProgress(1, 95);
                fractionTv.setText(Html.fromHtml(getString(R.string.tool_fraction_text, 95)));
                setBmiStatus(1,FormatUtil.format(bmi) );
        } else if (bmi < 28) {
                checkReportTv.setTextColor(Color.parseColor("#FF7400"));
                tasksView.setProgress(1, 55);
                checkReportTv.setText("各项指标偏高");
                fractionTv.setText(Html.fromHtml(getString(R.string.tool_fraction_text, 55)));
                setBmiStatus(2,FormatUtil.format(bmi) );
        } else {
                checkReportTv.setTextColor(Color.parseColor("#FF374C"));
                tasksView.setProgress(1, 45);
                checkReportTv.setText("各项指标偏高");
                fractionTv.setText(Html.fromHtml(getString(R.string.tool_fraction_text, 45)));
                setBmiStatus(3,FormatUtil.format(bmi) );
        }
        // Fat bands are below 18.5, up to and including 24, below 28, below 35, and the rest. The
        // same 60/170 with age 28 and sex 1 gives 24.91 + 6.44 − 5.4 − 10.8 ≈ 15.15, which is band
        // 0.
        if(fat<18.5){
            setBodyStatus(0,FormatUtil.format(fat) );
        } else {
            if (fat <= 24) {
                setBodyStatus(1,FormatUtil.format(fat) );
            } else if (fat < 28) {
                setBodyStatus(2,FormatUtil.format(fat) );
            } else if (fat < 35) {
                setBodyStatus(3,FormatUtil.format(fat) );
            } else {
                setBodyStatus(4,FormatUtil.format(fat) );
            }
        }
    }

    /**
     * Dividing by the float 100f keeps the fraction, e.g. 175 becomes 1.75, where integer division
     * would give 1.
     */
    public float heightToMeters(int cm) {
        return cm/100f  ;
    }
    /**
     * Puts the value on the shared label, shows only the marker at index, and writes the value to
     * that band's label. An index outside 0–4 hides every marker and sets no band label.
     */
    private void setBodyStatus(int index,String value){
        bodyTextTv.setText(value);
        for (int i = 0; i < bodyLays.size(); i++) {
            bodyLays.get(i).setVisibility(  i==index?View.VISIBLE:View.INVISIBLE);
        }
        for (int i = 0; i < bodyTexts.size(); i++) {
            if (i==index){
                bodyTexts.get(i).setText(value);
                return;
            }
        }
    }

    private void loadIntentData(){
        try {
            Intent intent = getIntent();
            LogUtil.log("---  laoer intent="+intent);
            // Without an intent, setBMIView is never called and none of the report values are
            // written.
            if (intent!=null){
                // A missing extra and an explicit 0 look the same here, so either one falls back
                // to the stored value. When nothing is stored, the fallbacks are age 28, weight 45
                // and height 160.
                age = intent.getIntExtra("age",0);
                weight = intent.getIntExtra("weight",0);
                height = intent.getIntExtra("height",0);
                sex = intent.getIntExtra("sex",1);
                // The stored KEY_SEX value, default 1, replaces the sex extra, and it is the value
                // the fat estimate uses.
                sex = SpHelper.INSTANCE.getInt("KEY_SEX", 1);
                if (age==0){
                    age = SpHelper.INSTANCE.getInt("KEY_AGE", 28);
                }
                if (weight==0){
                    weight = SpHelper.INSTANCE.getInt("KEY_WEIGHT", 45);
                }
                if (height==0){
                    height = SpHelper.INSTANCE.getInt("KEY_HEIGHT", 160);
                }

                LogUtil.log("---  laoer age="+age);
                LogUtil.log("---  laoer weight="+weight);
                LogUtil.log("---  laoer height="+height);
                setBMIView();
            }

        } catch (Exception e) {
            LogUtil.log("---  laoer e.getMessage() ="+e.getMessage() );
            e.printStackTrace();
        }
    }
    /**
     * Uses the same scheme as setBodyStatus, over the four BMI bands. The break ends the method
     * here just as return does there.
     */
    private void setBmiStatus(int index,String value){
        bmiTextTv.setText(value);
        for (int i = 0; i < bmiLays.size(); i++) {
            bmiLays.get(i).setVisibility(i==index?View.VISIBLE:View.INVISIBLE);
        }
        for (int i = 0; i < bmiTexts.size(); i++) {
            if (i==index){
                bmiTexts.get(i).setText(value);
                break;
            }
        }
    }
    private ImageView backIv;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.setDataTv) {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_tool);
        checkReportTv = findViewById(R.id.check_report);
        tasksView = findViewById(R.id.tasks_view);
        fractionTv = findViewById(R.id.fractionTv);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        bindViews();

        loadIntentData();

    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }


}
