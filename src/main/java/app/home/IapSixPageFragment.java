/*
 * Builds a purchase page with a yearly card, a monthly card and a start button, filling prices
 * from ConsentHelper and choosing between two start-button styles from a RemoteConfig flag.
 * bindViews must run before initData, because initData and every later method use the bound views.
 * initData reads plan availability, writes each card through updatePrice, and, when an activity is
 * present, sets card backgrounds and selects the yearly card. It also posts a layout pass that
 * spreads spare height across the feature rows. Card taps go through onClick to updateSelection,
 * and the start button calls confirmExit on an IapActivity host. refreshPrices reruns the price
 * and selection steps when ConsentHelper's button text has changed.
 */
package app.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.LocaleUtil;
import app.util.LogUtils;
import app.util.RemoteConfig;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import app.util2.StringDecoder;

import iap.purchase.ConsentHelper;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.base.BaseApplication;

public class IapSixPageFragment extends ClickableShareFragment implements View.OnClickListener {

    private TextView titleTwoTv;
    private ImageView laurelLeftIv;
    private ImageView laurelRightIv;
    private TextView newAppsLoveTv;
    private TextView removeAdsTv;
    private TextView unlockPlansTv;
    private TextView deepAnalysisTv;
    private View actionLayout;
    private ConstraintLayout startLayout;
    private TextView iapDetailTv;
    private TextView iapTipsTv;

    private TextView startTv;
    private TextView startAuditTv;

    private View startStarIv;

    private LinearLayout contentLayout;
    private ConstraintLayout yearLayout;
    private ConstraintLayout monthLayout;

    private ImageView yearHookIv;
    private ImageView monthHookIv;

    private TextView moneyYearTv;
    private TextView moneyMonthTv;
    private TextView yearInfoTv;
    private TextView monthInfoTv;


    private TextView saveNumberTv;

    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;
    /**
     * Read once when the fragment is constructed and never reassigned, so for the fragment's
     * lifetime it fixes which start TextView getActiveStartTv returns and which text
     * updateSelection writes on the button.
     */
    private boolean useAuditLayout = RemoteConfig.isFlagYEnabled(BaseApplication.instance);
    /**
     * Set from ConsentHelper in initData and refreshPrices. True makes updatePrice show a plain
     * price line and hides the tips when that plan is selected. False shows the free-offer line
     * instead.
     */
    private boolean yearAvailable = false;
    private boolean monthAvailable = false;

    /**
     * Holds ConsentHelper.getButtonText as read in initData, the only place it is assigned.
     * refreshPrices does nothing while the current text still equals it.
     */
    private String cachedRegion = "";


    /**
     * Only looks views up. Every other method dereferences these fields, so this has to run before
     * initData.
     */
    @Override
    public void bindViews(View view) {
        contentLayout = view.findViewById(R.id.content_ll);
        yearLayout = view.findViewById(R.id.year_cl);
        monthLayout = view.findViewById(R.id.month_cl);
        yearHookIv = view.findViewById(R.id.year_hook_iv);
        monthHookIv = view.findViewById(R.id.month_hook_iv);
        moneyMonthTv = view.findViewById(R.id.money_month_tv);
        moneyYearTv = view.findViewById(R.id.money_year_tv);
        monthInfoTv = view.findViewById(R.id.month_info_tv);
        yearInfoTv = view.findViewById(R.id.year_info_tv);
        saveNumberTv = view.findViewById(R.id.save_number_tv);

        titleTwoTv = view.findViewById(R.id.title_two_tv);
        laurelLeftIv = view.findViewById(R.id.iap_laurel_iv);
        laurelRightIv = view.findViewById(R.id.iap_laurel_right_iv);
        newAppsLoveTv = view.findViewById(R.id.new_apps_love_tv);
        removeAdsTv = view.findViewById(R.id.tv_remove_ads_forever);
        unlockPlansTv = view.findViewById(R.id.tv_unlock_all_plans);
        deepAnalysisTv = view.findViewById(R.id.tv_deep_analysis);

        actionLayout = view.findViewById(R.id.cl_action);
        startLayout = view.findViewById(R.id.start_cl);
        iapDetailTv = view.findViewById(R.id.iap_detail);
        iapTipsTv = view.findViewById(R.id.iap_tips);

        startStarIv = view.findViewById(R.id.start_star_iv);
        startTv = view.findViewById(R.id.start_tv);
        startAuditTv = view.findViewById(R.id.start_tv_audit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_iap_page_six;
    }


    @Override
    public void initData() {
        // A plan counts as available when isBlocked (year) or isGrantedFallback (month) returns
        // false. These flags then steer updatePrice and updateSelection.
        yearAvailable = !ConsentHelper.isBlocked(getDelegate());
        monthAvailable = !ConsentHelper.isGrantedFallback(getDelegate());
        cachedRegion = ConsentHelper.getButtonText(getDelegate());
        // Posting defers the measuring work until the view has been laid out. getHeight,
        // getMeasuredHeight and getLocationOnScreen below then report real sizes rather than zero.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getContentLayout(IapSixPageFragment.this).getLayoutParams();
                // The page index from the superclass becomes the content's top margin. The same
                // number is subtracted in the free-space sum and added to the detail text's bottom
                // margin further down.
                int contentTopMargin = getPageIndex();
                layoutParams.topMargin = contentTopMargin;
                getContentLayout(IapSixPageFragment.this).setLayoutParams(layoutParams);
                String locale = LocaleUtil.getLanguage(getDelegate());
                // Pixel bounds for splitting spare space: below minSpace the text is shrunk, above
                // maxSpace the excess goes to the start button. bottomSpace is the reserve kept
                // under the button, and the branches below lower it for small screens.
                int minSpace = ScreenUtils.dpToPx(getDelegate(), 12);
                int maxSpace = ScreenUtils.dpToPx(getDelegate(), 100);
                int bottomSpace = ScreenUtils.dpToPx(getDelegate(), 80);
                int screenWidth = getDelegate().getResources().getDisplayMetrics().widthPixels;

                // These branches compare the language and Build.MANUFACTURER against decoded
                // constants. They adjust tip, title and feature text sizes, start-button line
                // counts and bottomSpace for narrow screens (480 px or less) or low-density
                // screens.
                if (!TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                    getIapTipsTv(IapSixPageFragment.this).setTextSize(11);
                    String manufacturer = Build.MANUFACTURER.toLowerCase();
                    // The narrow-screen tuning here is skipped only when the manufacturer matches
                    // the decoded constant on a screen 720 px wide or less. That case goes to the
                    // else branch, which only changes the title size and line counts.
                    if (!TextUtils.equals(StringDecoder.decode("", ""), manufacturer) || screenWidth > 720) {
                        if (screenWidth <= 480) {
                            setViewTopMargin(IapSixPageFragment.this, getIapTipsTv(IapSixPageFragment.this), ScreenUtils.dpToPx(getDelegate(), 6));
                            bottomSpace = ScreenUtils.dpToPx(getDelegate(), 45);
                            if (!TextUtils.equals(StringDecoder.decode("", ""), locale) &&
                                    !TextUtils.equals(StringDecoder.decode("", ""), locale) &&
                                    !TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                                if (TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                                    removeAdsTv.setTextSize(17);
                                    unlockPlansTv.setTextSize(17);
                                    deepAnalysisTv.setTextSize(17);

                                    titleTwoTv.setTextSize(12);
                                    bottomSpace = ScreenUtils.dpToPx(getDelegate(), 50);
                                }
                            } else {
                                titleTwoTv.setTextSize(12);
                            }
                        } else {
                            // Screens wider than 480 px at 320 dpi or below keep a 50 dp reserve
                            // instead of 80 dp.
                            if (getDelegate().getResources().getDisplayMetrics().densityDpi <= 320) {
                                bottomSpace = ScreenUtils.dpToPx(getDelegate(), 50);
                            }
                        }

                    } else {
                        if (!TextUtils.equals(StringDecoder.decode("", ""), locale) &&
                                !TextUtils.equals(StringDecoder.decode("", ""), locale) &&
                                !TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                            if (TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                                titleTwoTv.setTextSize(12);
                                // Both start TextViews get two lines because either one may be the
                                // visible button, depending on useAuditLayout.
                                startTv.setLines(2);
                                startAuditTv.setLines(2);
                            }
                        } else {
                            titleTwoTv.setTextSize(12);
                        }
                    }
                } else {
                    if (screenWidth <= 480) {
                        // This margin is 20 raw pixels, not converted from dp like the other
                        // margins.
                        setViewTopMargin(IapSixPageFragment.this, getIapDetailTv(IapSixPageFragment.this), 20);
                    }
                }


                // Starts from the action layout's height and subtracts the top margin, the
                // deep-analysis row's screen Y plus the month price height, that row's height, the
                // start layout's height and the reserve. What remains is the free vertical space.
                int contentHeight = getActionLayout(IapSixPageFragment.this).getHeight();
                int[] newCrestLocation = new int[2];
                getDeepAnalysisTv(IapSixPageFragment.this).getLocationOnScreen(newCrestLocation);
                float spaceBetween = contentHeight - contentTopMargin - (newCrestLocation[1] + getMoneyMonthTv(IapSixPageFragment.this).getMeasuredHeight()) - getDeepAnalysisTv(IapSixPageFragment.this).getMeasuredHeight() - getStartLayout(IapSixPageFragment.this).getMeasuredHeight() - bottomSpace;
                // Spread the spare vertical space over the feature rows and the start button
                if (spaceBetween > maxSpace) {
                    // Example at 2 px per dp: minSpace 24, maxSpace 200 and spaceBetween 300 give
                    // each of the three rows a padding of 58. The start layout gets 300 - 200 + 24
                    // = 124, so 298 of the 300 px are used.
                    int heightPadding = (maxSpace - minSpace) / 3;
                    setViewTopMargin(IapSixPageFragment.this, getRemoveAdsTv(IapSixPageFragment.this), heightPadding);
                    setViewTopMargin(IapSixPageFragment.this, getUnlockPlansTv(IapSixPageFragment.this), heightPadding);
                    setViewTopMargin(IapSixPageFragment.this, getDeepAnalysisTv(IapSixPageFragment.this), heightPadding);
                    setViewTopMargin(IapSixPageFragment.this, getStartLayout(IapSixPageFragment.this), (int) (spaceBetween - maxSpace + minSpace));
                } else if (spaceBetween > minSpace) {
                    // The space beyond minSpace is cut into four parts: with spaceBetween 100 and
                    // minSpace 24, each row gets 19. The start layout gets 24 + 19 = 43, so 19 * 3
                    // + 43 = 100 px are used.
                    int heightPadding = (int) ((spaceBetween - minSpace) / 4);
                    setViewTopMargin(IapSixPageFragment.this, getRemoveAdsTv(IapSixPageFragment.this), heightPadding);
                    setViewTopMargin(IapSixPageFragment.this, getUnlockPlansTv(IapSixPageFragment.this), heightPadding);
                    setViewTopMargin(IapSixPageFragment.this, getDeepAnalysisTv(IapSixPageFragment.this), heightPadding);
                    setViewTopMargin(IapSixPageFragment.this, getStartLayout(IapSixPageFragment.this), minSpace + heightPadding);
                } else {
                    // No usable space: fixed small margins and smaller tip and detail text make
                    // the lower block fit instead of spreading it.
                    setViewTopMargin(IapSixPageFragment.this, getIapTipsTv(IapSixPageFragment.this), ScreenUtils.dpToPx(getDelegate(), 6));
                    setViewTopMargin(IapSixPageFragment.this, getIapDetailTv(IapSixPageFragment.this), ScreenUtils.dpToPx(getDelegate(), 12));
                    setViewTopMargin(IapSixPageFragment.this, getStartLayout(IapSixPageFragment.this), ScreenUtils.dpToPx(getDelegate(), 12));
                    getIapTipsTv(IapSixPageFragment.this).setTextSize(10);
                    getIapDetailTv(IapSixPageFragment.this).setTextSize(9);
                }

                // The bottom margin is 36 dp plus the same top-margin value, so the reserve under
                // the detail text grows with contentTopMargin.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getIapDetailTv(IapSixPageFragment.this).getLayoutParams();
                int marginBottom = ScreenUtils.dpToPx(getDelegate(), 36) + contentTopMargin;
                lp.bottomMargin = marginBottom;
                getIapDetailTv(IapSixPageFragment.this).setLayoutParams(lp);

            }
        });
        // The styling below needs an attached activity for resources and prices. Without one the
        // cards stay unfilled, but the click listeners after this block are still attached.
        if (getDelegate() != null) {
            // Uses the full locale tag, whereas the posted layout pass above and refreshPrices use
            // LocaleUtil.getLanguage.
            String locale = LocaleUtil.getLocaleTag(getDelegate());
            if (TextUtils.equals(StringDecoder.decode("", ""), locale) || TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) || TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) || TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) || TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                // The title shrinks to 12 sp only when the tag matches one of two of these
                // constants and the density is under 320 dpi.
                if (getDelegate().getResources().getDisplayMetrics().densityDpi < 320) {
                    if (TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                            TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                        titleTwoTv.setTextSize(12);
                    }
                }
            }
            // Each card is filled on its own; its availability flag chooses between a price line
            // and a free-offer line.
            updatePrice(locale, yearAvailable, moneyYearTv, yearInfoTv, true);
            updatePrice(locale, monthAvailable, moneyMonthTv, monthInfoTv, false);
            saveNumberTv.setText(getDelegate().getString(R.string.save_xx, StringDecoder.decode("", "")));
            titleTwoTv.setText(R.string.unlock_all_features);
            // The detail text is shown only for the locale tag matching this constant and removed
            // from layout otherwise.
            if (TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                iapDetailTv.setVisibility(View.VISIBLE);
            } else {
                iapDetailTv.setVisibility(View.GONE);
            }

            // Pixel offset for the laurel images: the left image's animator targets its negative
            // value and the right image's its positive value.
            int laurelRoatate = ScreenUtils.dpToPx(getDelegate(), 6);
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(laurelLeftIv, StringDecoder.decode("", ""), 0f, 180f);
            ObjectAnimator scaleYMinusAnim = ObjectAnimator.ofFloat(laurelLeftIv, StringDecoder.decode("", ""), -1.0f);
            ObjectAnimator leftAnim = ObjectAnimator.ofFloat(laurelLeftIv, StringDecoder.decode("", ""), -laurelRoatate);
            ObjectAnimator rightAnim = ObjectAnimator.ofFloat(laurelRightIv, StringDecoder.decode("", ""), laurelRoatate);

            AnimatorSet animatorSet = new AnimatorSet();
            // A zero duration makes the set apply every animator's end value as soon as it starts,
            // so the laurels take their pose without visible motion.
            animatorSet.setDuration(0);
            animatorSet.playTogether(scaleYMinusAnim, rotateAnim, leftAnim, rightAnim);
            animatorSet.start();
            // Java precedence applies 112 / 312 only to the 17 dp term. On a 1080 px screen at 3
            // px per dp, 51 * 112 / 312 = 18, so the radius passed is 1062. initBackgrounds ends
            // by selecting the yearly card.
            initBackgrounds(ScreenUtils.getScreenWidth(getDelegate()) - ScreenUtils.dpToPx(getDelegate(), 17) * 112 / 312);
        }
        // These are attached whether or not the activity check passed, so updateSelection can run
        // later even if initBackgrounds never did.
        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        startLayout.setOnClickListener((v) -> onStartClicked(v));
    }

    /**
     * Only the two plan cards are routed here; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.year_cl) {
            updateSelection(true);
        } else if (id == R.id.month_cl) {
            updateSelection(false);
        }
    }

    /**
     * Applies the chosen plan to card borders, check marks, price colors, tip text and the start
     * button, in that order.
     */
    private void updateSelection(boolean isYear) {
        shouldRefresh = isYear;
        // Both backgrounds stay null until initBackgrounds runs, so swapping borders is skipped
        // before then.
        if (normalBackground != null && selectedBackground != null) {
            monthLayout.setBackground(isYear ? normalBackground : selectedBackground);
            yearLayout.setBackground(isYear ? selectedBackground : normalBackground);
        }
        yearHookIv.setVisibility(isYear ? View.VISIBLE : View.INVISIBLE);
        monthHookIv.setVisibility(isYear ? View.INVISIBLE : View.VISIBLE);

        Context context = getDelegate();
        if (context != null) {
            // The selected card's price and info text turn green_b8 and the other card's turn
            // white.
            moneyYearTv.setTextColor(isYear ? context.getResources().getColor(R.color.green_b8) : Color.WHITE);
            yearInfoTv.setTextColor(isYear ? context.getResources().getColor(R.color.green_b8) : Color.WHITE);
            moneyMonthTv.setTextColor(isYear ? Color.WHITE : context.getResources().getColor(R.color.green_b8));
            monthInfoTv.setTextColor(isYear ? Color.WHITE : context.getResources().getColor(R.color.green_b8));
        }

        // Tips start hidden and each branch below shows them again. The availability check at the
        // end can hide them once more.
        iapTipsTv.setVisibility(View.GONE);
        // Non-audit layout: the tip holds a raw-id string resource formatted with a decoded value
        // and the plan's price, plus the auto_renew_desc line. The button reads start_now in
        // capitals, at wrap-content width, next to the star icon.
        if (!useAuditLayout) {
            String canvalue = "";
            if (isYear) {
                canvalue = context.getString(2131820978, StringDecoder.decode("", ""), ConsentHelper.getFooterText(context)) + "\n" + context.getString(R.string.auto_renew_desc);
                iapTipsTv.setVisibility(View.VISIBLE);
            } else {
                canvalue = context.getString(2131820977, StringDecoder.decode("", ""), ConsentHelper.getPrimaryText(context)) + "\n" + context.getString(R.string.auto_renew_desc);
                iapTipsTv.setVisibility(View.VISIBLE);
            }
            getActiveStartTv().setAllCaps(true);
            iapTipsTv.setText(canvalue);
            getActiveStartTv().setText(R.string.start_now);
            getActiveStartTv().setTextSize(context.getResources().getDimension(R.dimen.iap_money_title_size));
            startStarIv.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams2 = getActiveStartTv().getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                getActiveStartTv().setLayoutParams(layoutParams2);
            }
        } else {
            // Audit layout: no star, normal case and a full-width button. The button shows the
            // plain price line when the plan is available, otherwise the same formatted offer
            // string the other branch puts in the tip. The tip gets a fixed resource.
            startStarIv.setVisibility(View.GONE);
            getActiveStartTv().setAllCaps(false);
            String cantValue;
            if (isYear) {
                cantValue = yearAvailable ? context.getString(R.string.xx_year, ConsentHelper.getFooterText(context)) : context.getString(2131820978,
                        StringDecoder.decode("", ""),
                        ConsentHelper.getFooterText(context));
            } else {
                cantValue = monthAvailable ? context.getString(R.string.xx_month, ConsentHelper.getPrimaryText(context)) : context.getString(2131820977,
                        StringDecoder.decode("", ""),
                        ConsentHelper.getPrimaryText(context));
            }
            iapTipsTv.setText(2131820681);

            iapTipsTv.setVisibility(View.VISIBLE);
            getActiveStartTv().setText(cantValue);
            getActiveStartTv().setTextSize(context.getResources().getDimension(R.dimen.iap_money_title_size));
            ViewGroup.LayoutParams layoutParams2 = getActiveStartTv().getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                getActiveStartTv().setLayoutParams(layoutParams2);
            }
        }
        // An available selected plan never shows the tip, whichever layout branch ran above.
        if ((isYear && yearAvailable) || (!isYear && monthAvailable)) {
            iapTipsTv.setVisibility(View.GONE);
        }


    }

    /**
     * Returns the start TextView for the current layout and makes it visible, hiding the other one
     * only if it is currently visible. Since useAuditLayout never changes, every call returns the
     * same view.
     */
    private TextView getActiveStartTv() {
        if (!useAuditLayout) {
            if (startAuditTv.getVisibility() == View.VISIBLE) {
                startAuditTv.setVisibility(View.INVISIBLE);
                startTv.setVisibility(View.VISIBLE);
            }
            return startTv;
        } else {
            if (startTv.getVisibility() == View.VISIBLE) {
                startTv.setVisibility(View.INVISIBLE);
                startAuditTv.setVisibility(View.VISIBLE);
            }
            return startAuditTv;
        }
    }

    /**
     * Does nothing unless the host activity is an IapActivity.
     */
    private void onStartClicked(View v) {
        Activity activity = getDelegate();
        if (activity instanceof IapActivity) {
            ((IapActivity) activity).confirmExit();
        }
    }


    /**
     * Fills one plan card and its info line. isAvailable is a boxed Boolean, unboxed at the first
     * test.
     */
    private void updatePrice(String locale, Boolean isAvailable, TextView tv, TextView infoTv, boolean isPriceYear) {
        // Available: the price (footer text for the year, primary text for the month) goes into
        // the xx_year or xx_month format, and the info line is removed from layout.
        if (isAvailable) {
            Context context = getDelegate();
            String price = isPriceYear ? ConsentHelper.getFooterText(getDelegate()) : ConsentHelper.getPrimaryText(getDelegate());
            tv.setText(isPriceYear ? context.getString(R.string.xx_year, price) : context.getString(R.string.xx_month, price));
            infoTv.setVisibility(View.GONE);
        } else {
            // Unavailable: smallTextSize is true when the language matches any of twelve decoded
            // constants. Those get 14 sp at 320 dpi or more and 12 sp below. In the else branch,
            // one constant gets 12 sp, and another gets it only on screens 720 px wide or less.
            boolean smallTextSize = TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale) ||
                    TextUtils.equals(StringDecoder.decode("", ""), locale);
            if (smallTextSize) {
                int dpi = getDelegate().getResources().getDisplayMetrics().densityDpi;
                if (dpi >= 320) {
                    tv.setTextSize(14);
                } else {
                    tv.setTextSize(12);
                }
            } else {
                if (TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                    tv.setTextSize(12);
                } else if (TextUtils.equals(StringDecoder.decode("", ""), locale)
                        && getDelegate().getResources().getDisplayMetrics().widthPixels <= 720) {
                    tv.setTextSize(12);
                }
            }
            // On tall screens these locales are overridden again. For example, 2400 / 1080 = 2.22
            // picks 10 sp; a ratio of 2.4 or more picks 11 sp and 2.0 up to 2.2 picks 12 sp. Below
            // 2.0 the earlier size stays.
            if (smallTextSize || TextUtils.equals(StringDecoder.decode("", ""), locale)
                    || TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                float height = getDelegate().getResources().getDisplayMetrics().heightPixels;
                float width = getDelegate().getResources().getDisplayMetrics().widthPixels;
                float ratio = height * 1.0f / width;
                if (ratio >= 2) {
                    int size = 12;
                    if (ratio >= 2.4) {
                        size = 11;
                    } else if (ratio >= 2.2) {
                        size = 10;
                    }
                    tv.setTextSize(size);
                    if (TextUtils.equals(StringDecoder.decode("", ""), locale)
                            || TextUtils.equals(StringDecoder.decode("", ""), locale)
                            || TextUtils.equals(StringDecoder.decode("", ""), locale)) {
                        // Both info views shrink to 90 percent of their current size, whichever
                        // card is being filled. The factor compounds over calls: two calls leave
                        // 0.81 of the starting size.
                        yearInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, yearInfoTv.getTextSize() * 0.9f);
                        monthInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, monthInfoTv.getTextSize() * 0.9f);
                    }
                }
            }

            String price = isPriceYear ? ConsentHelper.getFooterText(getDelegate()) : ConsentHelper.getPrimaryText(getDelegate());
            // free_xx receives 7 for the year card and 3 for the month card. The info line carries
            // the price in the per-month or per-week format.
            int month = isPriceYear ? 7 : 3;
            String info = isPriceYear ? getDelegate().getString(R.string.xx_only_month, price) : getDelegate().getString(R.string.xx_only_week, price);
            tv.setText(getDelegate().getString(R.string.free_xx, month + ""));
            infoTv.setText(info);
        }

        // After layout, price text that still overflows shrinks once to 90 percent. isAdded skips
        // the work once the fragment has been removed, and any exception is printed and logged
        // rather than thrown.
        tv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded() && tv != null) {
                        if (ViewUtils.isTextOverflowing(tv)) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 0.9f);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
                }
            }
        });

    }

    /**
     * A null view is ignored. The cast requires the view's layout params to be MarginLayoutParams.
     */
    private void setTopMargin(View view, int topMargin) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = topMargin;
        view.setLayoutParams(lp);
    }

    /**
     * cornerRadius is in pixels. The unselected border is a 1 dp stroke in a decoded color and the
     * selected one a 2 dp stroke in green_b8. Both must exist before updateSelection can swap
     * them.
     */
    private void initBackgrounds(int cornerRadius) {

        normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(cornerRadius);
        normalBackground.setStroke(ScreenUtils.dpToPx(getDelegate(), 1), Color.parseColor(StringDecoder.decode("", "")));

        selectedBackground = new GradientDrawable();
        selectedBackground.setCornerRadius(cornerRadius);
        selectedBackground.setStroke(ScreenUtils.dpToPx(getDelegate(), 2), getDelegate().getResources().getColor(R.color.green_b8));

        // The yearly card is the default selection.
        updateSelection(true);
    }

    public void refreshPrices() {
        // Returns early without an activity, or when ConsentHelper's button text still equals the
        // value stored in initData.
        if (getDelegate() == null || cachedRegion.equals(ConsentHelper.getButtonText(getDelegate()))) return;

        yearAvailable = !ConsentHelper.isBlocked(getDelegate());
        monthAvailable = !ConsentHelper.isGrantedFallback(getDelegate());

        // Uses the language, as the posted layout pass does, not the locale tag that initData
        // passes to updatePrice.
        String locale = LocaleUtil.getLanguage(getDelegate());

        updatePrice(locale, yearAvailable, moneyYearTv, yearInfoTv, true);
        updatePrice(locale, monthAvailable, moneyMonthTv, monthInfoTv, false);
        // Reselecting the yearly card rewrites the tip and button with the new prices and
        // availability, replacing any month selection made before.
        updateSelection(true);
    }

    /**
     * These static accessors let the anonymous Runnable in initData reach the fragment's views and
     * its margin helper.
     */
    static View getActionLayout(IapSixPageFragment fragment) {
        return fragment.actionLayout;
    }

    static LinearLayout getContentLayout(IapSixPageFragment fragment) {
        return fragment.contentLayout;
    }

    static ConstraintLayout getStartLayout(IapSixPageFragment fragment) {
        return fragment.startLayout;
    }

    static TextView getTitleTwoTv(IapSixPageFragment fragment) {
        return fragment.titleTwoTv;
    }

    static TextView getIapTipsTv(IapSixPageFragment fragment) {
        return fragment.iapTipsTv;
    }

    static TextView getIapDetailTv(IapSixPageFragment fragment) {
        return fragment.iapDetailTv;
    }

    static TextView getStartAuditTv(IapSixPageFragment fragment) {
        return fragment.startAuditTv;
    }

    static TextView getStartTv(IapSixPageFragment fragment) {
        return fragment.startTv;
    }

    static TextView getUnlockPlansTv(IapSixPageFragment fragment) {
        return fragment.unlockPlansTv;
    }

    static TextView getRemoveAdsTv(IapSixPageFragment fragment) {
        return fragment.removeAdsTv;
    }

    static TextView getDeepAnalysisTv(IapSixPageFragment fragment) {
        return fragment.deepAnalysisTv;
    }

    static TextView getMoneyMonthTv(IapSixPageFragment fragment) {
        return fragment.moneyMonthTv;
    }

    static void setViewTopMargin(IapSixPageFragment fragment, View view, int i) {
        fragment.setTopMargin(view, i);
    }

}
