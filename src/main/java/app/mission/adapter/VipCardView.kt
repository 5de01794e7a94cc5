/*
 * Fills a VIP card with status text, logo and forward-arrow styling taken from the user's
 * privilege model. Everything runs once from init through refreshStatus. That method reads the
 * model, shows default text, then branches on getVipStatusForMine(""). Statuses 0 and 3 fetch VIP
 * goods asynchronously and replace the text with a trial-length, first-month-price, renew or
 * default message. The formatted strings are cached in lengthText and priceText, which showText
 * then reads.
 */
package app.mission.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core2.error.ApiError
import app.user.UserSession
import app.util.AppRuntime
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import java.text.DecimalFormat

/**
 * rlVip must contain tv_vip_status, vip_card_text and tv_vip_forward; their findViewById results
 * are used without null checks.
 */
internal class VipCardView(private val context:Context, private val ivVipLogo:ImageView, private val rlVip:RelativeLayout){
    /**
     * Set in refreshStatus and read again inside the goods callback to decide between renew and
     * default text.
     */
    private var vipModel:YQVIPStatusModel?=null
    private var lengthText:String?=null
    private var priceText:String?=null

    /**
     * The default text is set first. It stays visible while goods load, and also when the status
     * is null or matches no branch; in those cases the logo and arrow are left untouched.
     */
    private fun refreshStatus(){
        vipModel = YQUserPrivilege.getInstance().model
        val tvVipStatus = rlVip.findViewById<TextView>(R.id.tv_vip_status)
        tvVipStatus.visibility = View.VISIBLE
        tvVipStatus.setText(R.string.mine_vip_more_than_one_hundred_course)
        setupVipCard()
        when(vipModel?.getVipStatusForMine("")){
            0->{
                ivVipLogo.visibility = View.GONE
                loadGoodsText(tvVipStatus)
                styleForwardArrow(false)
            }
            1->{
                setLogo(true)
                tvVipStatus.setText("\u7279\u6743\u5df2\u751f\u6548")
                styleForwardArrow(true)
            }
            2->{
                // Status 2 requires getVipsMaxEndTime to be non-null, because !! throws otherwise.
                val endTime = TimeUtils.getInstance().formatChineseFullDate(vipModel?.getVipsMaxEndTime()!!)
                tvVipStatus.setText(context.getString(R.string.mine_vip_end_time, endTime))
                setLogo(true)
                styleForwardArrow(true)
            }
            3->{
                setLogo(false)
                loadGoodsText(tvVipStatus)
                styleForwardArrow(false)
            }
        }
    }

    /**
     * The price is divided by 100 and passed through DecimalFormat "#.##", which keeps at most two
     * decimals and drops trailing zeros, so 1000 becomes "10".
     */
    private fun formatPriceText(vipGoods:YQVipGoodsModel.VipGoods):String{
        val discountPrice = vipGoods.getDiscountPrice() / 100
        return String.format("\u9996\u6708%s\u5143\u83b7\u53d6\u7279\u6743",
            DecimalFormat("#.##").format(discountPrice.toDouble()))
    }

    /**
     * lengthType 0 selects the first template and any other value selects the second; length fills
     * the %s.
     */
    private fun formatLengthText(vipGoods:YQVipGoodsModel.VipGoods):String{
        val duration = vipGoods.length
        return if(vipGoods.lengthType==0){
            String.format("\u9650\u65f6\u514d\u8d39\u4f53\u9a8c%s\u5929", duration)
        }else{
            String.format("\u9650\u65f6\u514d\u8d39\u4f53\u9a8c%s\u6708", duration)
        }
    }

    /**
     * Users without a phone return early and keep the default text. Otherwise the priority is: the
     * first type-2 goods gives length text; else the first type-1 goods that is unsigned with a
     * positive discount gives price text; else renew text for status 3, or default text.
     */
    private fun loadGoodsText(tvStatus:TextView){
        if(UserSession.getInstance().hasNoPhone()){
            return
        }
        Injection.providePrivilegeRepository().getVipGoods(1, object:YQICourseCallback<YQVipGoodsModel?>{
            override fun onSuccess(data:YQVipGoodsModel?){
                // Because the type-2 loop scans the whole list first, [type 1 discounted, type 2]
                // still yields length text.
                if(data!=null&&data.vipGoods!=null&&data.vipGoods!!.size!=0){
                    for(goods in data.vipGoods!!){
                        if(goods.type==2){
                            lengthText = formatLengthText(goods)
                            showText(TEXT_LENGTH, tvStatus)
                            return
                        }
                    }
                    for(goods in data.vipGoods!!){
                        if(goods.type==1&&!goods.isSign&&goods.discountPrice>0.0f){
                            priceText = formatPriceText(goods)
                            showText(TEXT_PRICE, tvStatus)
                            return
                        }
                    }
                    // Status 0 also reaches here, but only status 3 gets the renew text.
                    if(vipModel!=null&&vipModel!!.getVipStatusForMine("")==3){
                        showText(TEXT_RENEW, tvStatus)
                    }else{
                        showText(TEXT_DEFAULT, tvStatus)
                    }
                }else{
                    showText(TEXT_DEFAULT, tvStatus)
                }
            }

            // On failure the card keeps the text refreshStatus already set.
            override fun onFailure(err:ApiError){
            }
        })
    }

    private fun setupVipCard(){
        val vipCardText = rlVip.findViewById<TextView>(R.id.vip_card_text)
        // Loads the asset font and applies it to the card title.
        vipCardText.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiaoTiHei-2.TTF")
        vipCardText.setText(context.getString(R.string.vip_member))
    }

    /**
     * Active and inactive styles swap the fdf5cb and 754e1a colours between background and text,
     * and use different triangle icons; the padding is 4dp converted to px.
     */
    private fun styleForwardArrow(isActive:Boolean){
        val tvForward = rlVip.findViewById<TextView>(R.id.tv_vip_forward)
        if(isActive){
            tvForward.setBackgroundResource(R.drawable.bg_radius_10dp_solid_fdf5cb)
            tvForward.setTextColor(ContextCompat.getColor(context, R.color.color_754e1a))
            tvForward.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_my_vip_next_triangle_2,
                0)
        }else{
            tvForward.setBackgroundResource(R.drawable.bg_radius_10dp_solid_754e1a)
            tvForward.setTextColor(ContextCompat.getColor(context, R.color.color_fdf5cb))
            tvForward.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_my_vip_next_triangle, 0)
        }
        tvForward.setCompoundDrawablePadding(AppRuntime.getInstance().dpToPxFromApp(4.0f))
    }

    /**
     * Always makes the logo visible; the flag selects the in-force or the expired image.
     */
    private fun setLogo(isInForce:Boolean){
        ivVipLogo.visibility = View.VISIBLE
        if(isInForce){
            ivVipLogo.setImageResource(R.drawable.ic_tag_my_vip_in_force)
        }else{
            ivVipLogo.setImageResource(R.drawable.ic_tag_my_vip_expired)
        }
    }

    /**
     * TEXT_LENGTH and TEXT_PRICE read the cached strings, which are assigned just before those
     * calls; any code not matched falls through to the default resource text.
     */
    private fun showText(type:Int, tvStatus:TextView){
        if(type==TEXT_LENGTH){
            tvStatus.setText(lengthText)
        }else if(type==TEXT_PRICE){
            tvStatus.setText(priceText)
        }else if(type==TEXT_RENEW){
            tvStatus.setText("\u7eed\u8d39\u53ef\u7ee7\u7eed\u4eab\u7528\u7279\u6743")
        }else if(type==TEXT_VIEW_MEMBER){
            tvStatus.setText("\u67e5\u770b\u6211\u7684\u4f1a\u5458")
        }else{
            tvStatus.setText(R.string.mine_vip_more_than_one_hundred_course)
        }
    }

    companion object {
        private const val TEXT_LENGTH = 0
        private const val TEXT_PRICE = 1
        private const val TEXT_RENEW = 2
        private const val TEXT_VIEW_MEMBER = 3
        private const val TEXT_DEFAULT = 4
    }

    /**
     * This block must stay below the property declarations: Kotlin runs initializers in textual
     * order, so placed above them, the null initializers would overwrite what refreshStatus
     * assigned.
     */
    init{
        refreshStatus()
    }

}
