/*
 * Binds a list of YQMap items into mission-plan rows: a trailing item with id 0 becomes an add-map
 * cell, and every other item becomes a mission card. getView inflates or recycles a row, caches
 * its views in a holder kept as the view tag, then binds the top icon, the edit-mode checkbox, the
 * cover, the name and, for teacher-service types 4 and 5, a price that a voucher from vouchMap may
 * reduce. Checkbox changes are written back into each item's isCheck and reported through the
 * optional CheckListener.
 */
package app.mission.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.util.AppStateUtils;
import app.util.AppSettings;
import app.mission.popup.DrawableSpan;
import app.context.AppContext;
import app.image.glide.GlideImageLoader;

import java.util.Map;

public class MissionPlanAdapter extends YQQListAdapter<YQMap> {

    /**
     * Row types returned by getItemViewType; they must stay 0 and 1, because getViewTypeCount
     * reports 2 and ListView requires types below that count.
     */
    public static final int VIEW_TYPE_MISSION = 0;
    public static final int VIEW_TYPE_ADD = 1;
    private static final int VIEW_TYPE_EXTRA = 2;

    /**
     * Compared with the exam_interview string resource to choose how teacher-service covers are
     * picked.
     */
    private final String testType;
    /**
     * Maps a map id to a voucher amount; it may be null, and getView and bindVouchPrice both check
     * for that before any lookup.
     */
    private final Map<Integer, Integer> vouchMap;
    /**
     * Resolved once in the constructor; its resourceId is the tag drawable drawn before names
     * whose sale state is BEFORE_SALE_TIME.
     */
    private final TypedValue notOnSaleAttr;
    private final TypedValue haltSalesAttr;
    /**
     * Read on every getView call, so a change shows only on rows bound after it is set.
     */
    public boolean editMode;
    /**
     * Optional; null means checkbox changes update only the row and its item.
     */
    private CheckListener checkListener;

    /**
     * Resolves both sale-tag theme attributes once, with reference resolution on, so each bind can
     * reuse their resource ids instead of resolving the theme again.
     */
    public MissionPlanAdapter(Context context, String testType, Map<Integer, Integer> vouchMap) {
        super(context);
        this.testType = testType;
        this.vouchMap = vouchMap;
        notOnSaleAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.tag_not_on_sale, notOnSaleAttr, true);
        haltSalesAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.tag_halt_the_sales, haltSalesAttr, true);
    }

    /**
     * Static accessor that the checkbox listener in getView uses to reach the current listener,
     * which may be null or replaced after the row was bound.
     */
    public static CheckListener getCheckListener(MissionPlanAdapter adapter) {
        return adapter.checkListener;
    }

    /**
     * Two types, covering VIEW_TYPE_MISSION and VIEW_TYPE_ADD, the only values getItemViewType
     * returns.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only the last item with id 0 is the add cell. With three items where items[2] has id 0,
     * position 2 gives VIEW_TYPE_ADD; an id-0 item at position 0 still gives VIEW_TYPE_MISSION.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getId() == 0 && position == items.size() - 1)
            return VIEW_TYPE_ADD;
        else
            return VIEW_TYPE_MISSION;
    }

    /**
     * Inflates or reuses the row for its type, then binds a mission row from items[position]. The
     * add row is returned after inflation with no further binding here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Exactly one of the two holders ends up non-null, matching the row type, and the later
        // binding keys off the mission holder.
        MissionPlanViewHolder missionPlanViewHolder = null;
        AddMapViewHolder addMapViewHolder = null;
        final View missionPlanView;
        if (convertView == null) {
            if (getItemViewType(position) == VIEW_TYPE_MISSION) {
                missionPlanViewHolder = new MissionPlanViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mission_plan_b, parent, false);
                MissionPlanViewHolder.setCoverImage(missionPlanViewHolder, (ImageView) convertView.findViewById(R.id.iv_mission_bg));
                MissionPlanViewHolder.setNameView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_mission_name));
                MissionPlanViewHolder.setPriceLayout(missionPlanViewHolder, (LinearLayout) convertView.findViewById(R.id.ll_price));
                MissionPlanViewHolder.setSalePriceView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_sale_price));
                MissionPlanViewHolder.setOriginPriceView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_origin_price));
                MissionPlanViewHolder.setCheckBox(missionPlanViewHolder, (CheckBox) convertView.findViewById(R.id.mission_check));
                MissionPlanViewHolder.setMaskView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_mission_mask));
                MissionPlanViewHolder.setTopIcon(missionPlanViewHolder, (ImageView) convertView.findViewById(R.id.iv_top));
                MissionPlanViewHolder.setClickLayout(missionPlanViewHolder, (RelativeLayout) convertView.findViewById(R.id.rl_click));
                MissionPlanViewHolder.setCouponView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_coupon_after));
                MissionPlanViewHolder.setRmbSymbolView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_rmb_symbol));
                MissionPlanViewHolder.setBoughtView(missionPlanViewHolder, (TextView) convertView.findViewById(R.id.tv_mission_bought));
                // Caching the holder as the plain tag lets a recycled convertView skip
                // findViewById; ListView hands back only views of the same type, so the cast below
                // matches.
                convertView.setTag(missionPlanViewHolder);
            } else {
                addMapViewHolder = new AddMapViewHolder();
                missionPlanView = LayoutInflater.from(context).inflate(R.layout.item_mission_plan_b_add_map, parent, false);
                AddMapViewHolder.setCoverImage(addMapViewHolder, (ImageView) missionPlanView.findViewById(R.id.iv_mission_bg));
                AddMapViewHolder.setNameView(addMapViewHolder, (TextView) missionPlanView.findViewById(R.id.tv_mission_name));
                missionPlanView.setTag(addMapViewHolder);
                convertView = missionPlanView;
            }
        } else {
            // Recycled view: recover the holder cached at inflation instead of looking the child
            // views up again.
            if (getItemViewType(position) == VIEW_TYPE_MISSION)
                missionPlanViewHolder = (MissionPlanViewHolder) convertView.getTag();
            else
                addMapViewHolder = (AddMapViewHolder) convertView.getTag();
        }

        // Only mission rows are bound below; add rows fall straight through to the return.
        if (missionPlanViewHolder != null) {
            if (getItemViewType(position) == VIEW_TYPE_MISSION) {
                // Final copies, because missionPlanViewHolder is reassigned above and so cannot be
                // captured; the listeners below must act on this row's holder and on this
                // position's map.
                final MissionPlanViewHolder capturedHolder = missionPlanViewHolder;
                final YQMap map = items.get(position);

                // A keyed tag stores the bound item beside the holder tag without replacing it, so
                // code holding only the view can find which map it currently shows.
                convertView.setTag(R.id.tag_mission_plan_b_expose, map);

                // Any nonzero top time shows the pin icon; 0 hides it.
                MissionPlanViewHolder.getTopIcon(missionPlanViewHolder).setVisibility(map.getTopTime() != 0 ? View.VISIBLE : View.GONE);//置顶图标

                if (editMode) {
                    // Detach the old listener before restoring the stored state. Otherwise
                    // setChecked on a recycled row would fire the previous position's listener,
                    // writing into the wrong map and notifying checkListener.
                    MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setOnCheckedChangeListener(null);
                    MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setChecked(map.isCheck);
                    if (map.isCheck) {
                        MissionPlanViewHolder.getMaskView(missionPlanViewHolder).setVisibility(View.VISIBLE);
                        MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setSelected(true);
                    } else {
                        MissionPlanViewHolder.getMaskView(missionPlanViewHolder).setVisibility(View.GONE);
                        MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setSelected(false);
                    }
                    MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setVisibility(View.VISIBLE);
                    // Each user toggle updates the mask and selected state, stores the state in
                    // map.isCheck so it survives recycling, and then notifies checkListener if one
                    // is set.
                    MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            MissionPlanViewHolder.getMaskView(capturedHolder).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            MissionPlanViewHolder.getCheckBox(capturedHolder).setSelected(isChecked);
                            map.setCheck(isChecked);
                            if (getCheckListener(MissionPlanAdapter.this) != null)
                                getCheckListener(MissionPlanAdapter.this).onCheckChanged(isChecked);
                        }
                    });

                    // Tapping anywhere in the row flips the checkbox, which in turn runs the
                    // checked-change listener above.
                    MissionPlanViewHolder.getClickLayout(missionPlanViewHolder).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MissionPlanViewHolder.getCheckBox(capturedHolder).setChecked(!MissionPlanViewHolder.getCheckBox(capturedHolder).isChecked());
                                }
                            }
                    );
                } else {
                    // Outside edit mode, a recycled row must lose the checkbox, the mask and the
                    // row click that edit mode may have left on it.
                    MissionPlanViewHolder.getCheckBox(missionPlanViewHolder).setVisibility(View.GONE);
                    MissionPlanViewHolder.getMaskView(missionPlanViewHolder).setVisibility(View.GONE);
                    MissionPlanViewHolder.getClickLayout(missionPlanViewHolder).setOnClickListener(null);
                    // Order matters: setOnClickListener marks the view clickable even when given
                    // null, so setClickable(false) has to follow it.
                    MissionPlanViewHolder.getClickLayout(missionPlanViewHolder).setClickable(false);
                }

                // The six-character placeholder "{{{}}}" occupies indexes 0 to 5 and is later
                // covered by a DrawableSpan over 0 to 6; the space keeps the tag apart from the
                // name.
                SpannableString spannableString = new SpannableString("{{{}}} " + map.getName());
                // Both are reset to hidden for every row, so a recycled view never keeps them;
                // only the priced branch below shows one of them again.
                MissionPlanViewHolder.getPriceLayout(missionPlanViewHolder).setVisibility(View.GONE);
                MissionPlanViewHolder.getBoughtView(missionPlanViewHolder).setVisibility(View.GONE);
              /*
                如果是夜间模式，图片透明度设置为70%。
             */
                if (AppSettings.getInstance().isNightMode())
                    MissionPlanViewHolder.getCoverImage(missionPlanViewHolder).setAlpha(0.7f);
                else
                    MissionPlanViewHolder.getCoverImage(missionPlanViewHolder).setAlpha(1f);

                // The teacher service shows covers, names and prices for priced types; otherwise
                // only the cover and the name are bound.
                if (AppContext.getInstance().isTeacherService()) {
                    if (testType.equals(context.getString(R.string.exam_interview))) {
                        // For the interview test type, only types up to 3 use their own cover; any
                        // higher type gets a fixed drawable.
                        if (map.getType() <= 3) {
                            // A non-empty cover URL is loaded with the theme placeholder as the
                            // error image; an empty one falls back to a fixed drawable.
                            if (!TextUtils.isEmpty(map.getTabCoverImg()))
                                GlideImageLoader.loadImageWithError(context, map.getTabCoverImg(), MissionPlanViewHolder.getCoverImage(missionPlanViewHolder), getPlaceholderValue().resourceId);
                            else
                                GlideImageLoader.loadResourceImage(context, R.drawable.ic_topic_task_package_occupation_map, MissionPlanViewHolder.getCoverImage(missionPlanViewHolder));
                        } else
                            GlideImageLoader.loadResourceImage(context, R.drawable.bg_only_supports_latest_version_of_app_first_page, MissionPlanViewHolder.getCoverImage(missionPlanViewHolder));
                    } else {
                        if (!TextUtils.isEmpty(map.getTabCoverImg()))
                            GlideImageLoader.loadImageWithError(context, map.getTabCoverImg(), MissionPlanViewHolder.getCoverImage(missionPlanViewHolder), getPlaceholderValue().resourceId);
                        else
                            GlideImageLoader.loadResourceImage(context, R.drawable.ic_topic_task_package_occupation_map, MissionPlanViewHolder.getCoverImage(missionPlanViewHolder));
                    }

                    // The plain name is set first; only the sale-state cases below replace it with
                    // the tagged spannable.
                    MissionPlanViewHolder.getNameView(missionPlanViewHolder).setText(map.getName());
                    // Hidden by default; it is shown only when vouchMap holds an amount for this
                    // map.
                    MissionPlanViewHolder.getCouponView(missionPlanViewHolder).setVisibility(View.GONE);
                    // Types 4 and 5 are priced. An item with bought equal to 1 shows the bought
                    // label instead of a price.
                    if (map.getType() == 4 || map.getType() == 5) {
                        if (map.getBought() != 1) {
                            MissionPlanViewHolder.getPriceLayout(missionPlanViewHolder).setVisibility(View.VISIBLE);
                            // Cleared because bindOriginalPrice is skipped when there is no
                            // discount and leaves the view untouched for a list price of 0, so old
                            // text from a recycled row would otherwise remain.
                            MissionPlanViewHolder.getOriginPriceView(missionPlanViewHolder).setText("");
                            int salePrice = 0;
                            // A voucher entry for this id takes precedence: the sale view shows
                            // the price after the voucher, and no struck-through original price is
                            // bound.
                            if (null != vouchMap && vouchMap.get(map.getId()) != null) {
                                if (!TextUtils.isEmpty(String.valueOf(vouchMap.get(map.getId())))) {
                                    MissionPlanViewHolder.getCouponView(missionPlanViewHolder).setVisibility(View.VISIBLE);
                                    bindVouchPrice(MissionPlanViewHolder.getSalePriceView(missionPlanViewHolder), map);
                                } else {
                                    // A current discount price of 0 means no discount. For
                                    // example, current 1990 and list 2990 give sale 1990 plus a
                                    // struck 2990, while current 0 and list 0 give the free label.
                                    if (map.getDiscountInfo().getCurrentPrice() != 0) {
                                        salePrice = map.getDiscountInfo().getCurrentPrice();
                                        bindSalePrice(MissionPlanViewHolder.getSalePriceView(missionPlanViewHolder), MissionPlanViewHolder.getRmbSymbolView(missionPlanViewHolder), salePrice);
                                        bindOriginalPrice(MissionPlanViewHolder.getOriginPriceView(missionPlanViewHolder), map);
                                    } else {
                                        salePrice = map.getPrice();
                                        bindSalePrice(MissionPlanViewHolder.getSalePriceView(missionPlanViewHolder), MissionPlanViewHolder.getRmbSymbolView(missionPlanViewHolder), salePrice);
                                    }
                                }
                            } else {
                                // Same discount-or-list rule as above, for maps with no voucher
                                // entry.
                                if (map.getDiscountInfo().getCurrentPrice() != 0) {
                                    salePrice = map.getDiscountInfo().getCurrentPrice();
                                    bindSalePrice(MissionPlanViewHolder.getSalePriceView(missionPlanViewHolder), MissionPlanViewHolder.getRmbSymbolView(missionPlanViewHolder), salePrice);
                                    bindOriginalPrice(MissionPlanViewHolder.getOriginPriceView(missionPlanViewHolder), map);
                                } else {
                                    salePrice = map.getPrice();
                                    bindSalePrice(MissionPlanViewHolder.getSalePriceView(missionPlanViewHolder), MissionPlanViewHolder.getRmbSymbolView(missionPlanViewHolder), salePrice);
                                }
                            }
                            Drawable drawable;
                            // Only these three sale states add a tag; any other state keeps the
                            // plain name set earlier.
                            switch (map.getReciteSaleState()) {
                                case BEFORE_SALE_TIME:
                                    drawable = context.getResources().getDrawable(notOnSaleAttr.resourceId);
                                    // A new Drawable has empty bounds, so it is given its minimum
                                    // size before being drawn in a span.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    // The span covers indexes 0 to 6, the six placeholder
                                    // characters, so the tag replaces them and the name follows
                                    // the space.
                                    spannableString.setSpan(new DrawableSpan(drawable), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    MissionPlanViewHolder.getNameView(missionPlanViewHolder).setText(spannableString);
                                    break;
                                // Past the sale window and sold out share one tag drawable.
                                case BEYOND_SALE_TIME:
                                case SOLD_OUT:
                                    drawable = context.getResources().getDrawable(haltSalesAttr.resourceId);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    spannableString.setSpan(new DrawableSpan(drawable), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    MissionPlanViewHolder.getNameView(missionPlanViewHolder).setText(spannableString);
                                    break;
                            }
                        } else {
                            MissionPlanViewHolder.getBoughtView(missionPlanViewHolder).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Outside the teacher service, no price, coupon or bought label is shown; they
                    // stay hidden from the reset above.
                    MissionPlanViewHolder.getNameView(missionPlanViewHolder).setText(map.getName());

                    // Types 4 and higher get a fixed drawable, except type 5: type 4 gets the
                    // fixed image, while types 3 and 5 use their cover URL.
                    if (map.getType() > 3 && map.getType() != 5)
                        GlideImageLoader.loadResourceImage(context, R.drawable.bg_only_supports_latest_version_of_app_first_page, MissionPlanViewHolder.getCoverImage(missionPlanViewHolder));
                    else {
                        if (!TextUtils.isEmpty(map.getTabCoverImg()))
                            GlideImageLoader.loadImageWithError(context, map.getTabCoverImg(), MissionPlanViewHolder.getCoverImage(missionPlanViewHolder), getPlaceholderValue().resourceId);
                        else
                            GlideImageLoader.loadResourceImage(context, R.drawable.ic_topic_task_package_occupation_map, MissionPlanViewHolder.getCoverImage(missionPlanViewHolder));
                    }
                }
            }

        }
        // Returns the recycled or inflated view; for an add row, its views are exactly as
        // inflated.
        return convertView;
    }

    /**
     * A list price of 0 leaves the original price view as it was; getView clears it before each
     * price bind.
     */
    private void bindOriginalPrice(TextView originPriceView, YQMap map) {
        // The list price is converted to yuan for display, and the strike-through marks it as the
        // pre-discount price.
        if (map.getPrice() != 0) {
            originPriceView.setText(String.valueOf(AppStateUtils.getInstance().getPriceYuan(map.getPrice())));
            // setFlags replaces the paint's whole flag set with the strike-through flag instead of
            // adding to the existing flags.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 在有代金券情况加载地图价格
     */
    public void bindVouchPrice(TextView salePriceView, YQMap map) {
        // The method is public, so it checks vouchMap and the id entry again rather than relying
        // on getView's check.
        if (null != vouchMap && vouchMap.get(map.getId()) != null) {
            if (!TextUtils.isEmpty(String.valueOf(vouchMap.get(map.getId())))) {
                try {
                    int vouchPrice = vouchMap.get(map.getId());
                    // The base is the discount's current price when the discount info exists and
                    // that price is nonzero; otherwise it is the list price.
                    int priceStr = map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0 ?
                            map.getDiscountInfo().getCurrentPrice() : map.getPrice();
                    // The voucher is subtracted and the result clamped at 0. For example, base
                    // 3000 with voucher 5000 gives -2000, which becomes 0; base 1990 with voucher
                    // 500 gives 1490.
                    priceStr -= vouchPrice;
                    priceStr = Math.max(priceStr, 0);
                    salePriceView.setText(String.valueOf(map.getRMB1Price(priceStr)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindSalePrice(TextView salePriceView, TextView rmbSymbolView, int salePrice) {
        // Zero is shown as the free label with no currency symbol; any other value is formatted by
        // formatDiamondPrice.
        if (salePrice == 0) {
            salePriceView.setText(R.string.free_map);
            rmbSymbolView.setVisibility(View.GONE);
        } else {
            // Restored explicitly because a recycled row may have hidden the symbol for a free
            // price.
            rmbSymbolView.setVisibility(View.VISIBLE);
            salePriceView.setText(AppStateUtils.getInstance().formatDiamondPrice(salePrice));
        }
    }

    /**
     * Resolves the placeholder attribute into a new TypedValue on each call; callers use only its
     * resourceId, as the Glide error image.
     */
    private TypedValue getPlaceholderValue() {
        TypedValue placeholderValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image, placeholderValue, true);
        return placeholderValue;
    }

    /**
     * Sets only the flag; rows change on their next bind.
     */
    public void setEditMode(boolean editStatus) {
        editMode = editStatus;
    }

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setCheckListener(CheckListener missionCheck) {
        checkListener = missionCheck;
    }

    /**
     * Receives the new checked state each time a row checkbox changes, whether by a direct tap or
     * a row tap.
     */
    public interface CheckListener {
        void onCheckChanged(boolean check);
    }

    /**
     * Caches a mission row's child views. The static getters and setters take the holder as their
     * first argument, and each setter returns the view it stores.
     */
    public static class MissionPlanViewHolder {

        private ImageView coverImage;
        private TextView nameView;
        private TextView rmbSymbolView;
        private LinearLayout priceLayout;
        private TextView salePriceView;
        private TextView originPriceView;
        private CheckBox checkBox;
        private TextView maskView;
        private ImageView topIcon;
        private RelativeLayout clickLayout;
        private TextView couponView;
        private TextView boughtView;

        public static ImageView getCoverImage(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.coverImage;
        }

        public static ImageView setCoverImage(MissionPlanViewHolder recitePlanViewHolder, ImageView coverImage) {
            recitePlanViewHolder.coverImage = coverImage;
            return recitePlanViewHolder.coverImage;
        }

        public static TextView getNameView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.nameView;
        }

        public static TextView getRmbSymbolView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.rmbSymbolView;
        }

        /**
         * Returns the argument itself, which is the same view just stored in the field.
         */
        public static TextView setRmbSymbolView(MissionPlanViewHolder recitePlanViewHolder, TextView rmbSymbolView) {
            recitePlanViewHolder.rmbSymbolView = rmbSymbolView;
            return rmbSymbolView;
        }

        public static TextView setNameView(MissionPlanViewHolder recitePlanViewHolder, TextView nameView) {
            recitePlanViewHolder.nameView = nameView;
            return recitePlanViewHolder.nameView;
        }

        public static TextView getBoughtView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.boughtView;
        }

        public static TextView setBoughtView(MissionPlanViewHolder recitePlanViewHolder, TextView boughtView) {
            recitePlanViewHolder.boughtView = boughtView;
            return recitePlanViewHolder.boughtView;
        }

        public static LinearLayout getPriceLayout(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.priceLayout;
        }

        public static LinearLayout setPriceLayout(MissionPlanViewHolder recitePlanViewHolder, LinearLayout priceLayout) {
            recitePlanViewHolder.priceLayout = priceLayout;
            return recitePlanViewHolder.priceLayout;
        }

        public static TextView getSalePriceView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.salePriceView;
        }

        public static TextView setSalePriceView(MissionPlanViewHolder recitePlanViewHolder, TextView salePriceView) {
            recitePlanViewHolder.salePriceView = salePriceView;
            return recitePlanViewHolder.salePriceView;
        }

        public static TextView getOriginPriceView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.originPriceView;
        }

        public static TextView setOriginPriceView(MissionPlanViewHolder recitePlanViewHolder, TextView originPriceView) {
            recitePlanViewHolder.originPriceView = originPriceView;
            return recitePlanViewHolder.originPriceView;
        }

        public static CheckBox getCheckBox(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.checkBox;
        }

        public static CheckBox setCheckBox(MissionPlanViewHolder recitePlanViewHolder, CheckBox checkBox) {
            recitePlanViewHolder.checkBox = checkBox;
            return recitePlanViewHolder.checkBox;
        }

        public static TextView getMaskView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.maskView;
        }

        public static TextView setMaskView(MissionPlanViewHolder recitePlanViewHolder, TextView maskView) {
            recitePlanViewHolder.maskView = maskView;
            return recitePlanViewHolder.maskView;
        }

        public static ImageView getTopIcon(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.topIcon;
        }

        public static ImageView setTopIcon(MissionPlanViewHolder recitePlanViewHolder, ImageView topIcon) {
            recitePlanViewHolder.topIcon = topIcon;
            return recitePlanViewHolder.topIcon;
        }

        public static RelativeLayout getClickLayout(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.clickLayout;
        }

        public static RelativeLayout setClickLayout(MissionPlanViewHolder recitePlanViewHolder, RelativeLayout clickLayout) {
            recitePlanViewHolder.clickLayout = clickLayout;
            return recitePlanViewHolder.clickLayout;
        }

        public static TextView getCouponView(MissionPlanViewHolder recitePlanViewHolder) {
            return recitePlanViewHolder.couponView;
        }

        public static TextView setCouponView(MissionPlanViewHolder recitePlanViewHolder, TextView couponView) {
            recitePlanViewHolder.couponView = couponView;
            return recitePlanViewHolder.couponView;
        }
    }

    /**
     * Caches the add row's cover and name. It has only setters, and getView does not read these
     * views back.
     */
    public static class AddMapViewHolder {
        private ImageView coverImage;
        private TextView nameView;

        /**
         * Stores the view and returns it, following the same pattern as the mission holder's
         * setters.
         */
        public static ImageView setCoverImage(AddMapViewHolder addMapViewHolder, ImageView coverImage) {
            addMapViewHolder.coverImage = coverImage;
            return addMapViewHolder.coverImage;
        }

        public static TextView setNameView(AddMapViewHolder addMapViewHolder, TextView nameView) {
            addMapViewHolder.nameView = nameView;
            return addMapViewHolder.nameView;
        }

    }
}
