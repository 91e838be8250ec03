/*
 * Lets the user pick one of three skin modes: 0 for white, 1 for night and 2 for following the
 * system, each with its own icon. A click clears all icons and sends the mode through selectSkin
 * to applyNightSkin or applyOrLoadSkin, which check whether the default skin is in use. When no
 * load is needed, the mode is saved and marked at once. Otherwise loadSkin saves it only on
 * success and posts SkinChangedEvent, and onSkinChanged marks whatever mode SkinUtil last stored.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivitySkinSettingBinding
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.bean.SkinChangedEvent
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.SkinUtil
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.log.YXLog
import com.yxzq.support.skin.SkinCompatManager
import com.yxzq.support.skin.content.res.SkinCompatResources

class SkinSettingActivity : BaseBindActivity<ActivitySkinSettingBinding>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            launch(context)
        }

        fun launch(context: Context){
            val intent = Intent(context, SkinSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Asks SkinCompatManager to load skinPath with the given flag; on success it stores mode and
     * broadcasts SkinChangedEvent(skinId) on the RxBus. On failure only an error is logged, so the
     * saved mode stays unchanged and, after a click has cleared the icons, none is marked
     * selected.
     */
    private fun loadSkin(skinPath: String,skinId:Int,flag: Int,mode: Int) {
        SkinCompatManager.getInstance().loadSkin(skinPath,object :SkinCompatManager.SkinLoaderListener{
            override fun onFailed(errMsg: String) {
                YXLog.e(TAG, "load skin failed: $errMsg")
            }

            override fun onStart() {
                YXLog.i(TAG, "load skin start.")
            }

            override fun onSuccess() {
                YXLog.i(TAG, "load skin success.")
                // 保存皮肤模式
                SkinUtil.saveSkinMode(mode)
                // 通知皮肤已切换
                SingleManager.getRxBus().post(SkinChangedEvent(skinId))
            }

        },
            flag
        )
    }



    /**
     * 选中皮肤
     */
    private fun selectSkin(mode: Int) {
        // Mode 2 picks a concrete skin from the system setting but always saves 2. In dark mode it
        // behaves like 1: on the default skin it loads "night.skin" and stores 2. Otherwise it
        // behaves like 0. Any value other than 1 or 2 falls to the white branch.
        when (mode) {
            2 -> {
                when (UIUtil.isDarkMode(this)) {
                    true -> applyNightSkin(mode)
                    false -> applyOrLoadSkin(mode)
                }
            }

            1 -> {
                applyNightSkin(mode)
            }

            else -> {
                applyOrLoadSkin(mode)
            }
        }
    }

    /**
     * 更新皮肤图标
     */
    private fun updateSkinIcons() {
        // Resets all three icons to their unselected drawables; callers then mark one with
        // updateSelection.
        mViewBinding.ivFollowSystemSkin.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_follow_sys_skin))
        mViewBinding.ivNightSkin.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_night_skin))
        mViewBinding.ivWhiteSkin.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_white_skin))
    }

    /**
     * 更新皮肤选中状态
     */
    private fun updateSelection(mode: Int) {
        // Only marks the icon for mode and never clears the others, so a previous mark disappears
        // only through an earlier updateSkinIcons call.
        when (mode) {
            2 -> {
                mViewBinding.ivFollowSystemSkin.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_follow_sys_skin_selected))
            }

            1 -> {
                mViewBinding.ivNightSkin.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_night_skin_selected))
            }

            else -> {
                mViewBinding.ivWhiteSkin.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_white_skin_selected))
            }
        }
    }

    /**
     * 应用或加载皮肤
     */
    private fun applyOrLoadSkin(mode: Int) {
        // The default skin is loaded only when another skin is in use; the mode is saved once the load succeeds.
        when (SkinCompatResources.getInstance().isDefaultSkin) {
            true -> {
                SkinUtil.saveSkinMode(mode)
                updateSelection(mode)
            }

            false -> {
                loadSkin("", 1, -1, mode)
            }
        }
    }

    /**
     * 应用夜间皮肤
     */
    private fun applyNightSkin(mode: Int) {
        // Loads "night.skin" only while the default skin is in use. Otherwise the mode is stored and
        // marked right away.
        when (SkinCompatResources.getInstance().isDefaultSkin) {
            true -> {
                loadSkin("night.skin", 0, 0, mode)
            }
            false -> {
                SkinUtil.saveSkinMode(mode)
                updateSelection(mode)
            }
        }
    }

    /**
     * 初始化基础视图
     */
    override fun initBaseView() {
        super.initBaseView()

        // 初始化被选中的皮肤
        updateSelection(SkinUtil.getSkinMode())

        // Each icon's click first clears all marks, then requests its mode: 2 for follow system, 1
        // for night, 0 for white.
        DropDownAnimUtil.setClickListener(mViewBinding.ivFollowSystemSkin) {
            updateSkinIcons()
            selectSkin(2)
        }

        DropDownAnimUtil.setClickListener(mViewBinding.ivNightSkin)  {
            updateSkinIcons()
            selectSkin(1)
        }
        DropDownAnimUtil.setClickListener(mViewBinding.ivWhiteSkin) {
            updateSkinIcons()
            selectSkin(0)
        }
    }

    /**
     * 当皮肤发生变化时调用
     */
    override fun onSkinChanged(isDark: Boolean) {
        // Reads the stored mode rather than isDark, so mode 2 stays marked even though the system
        // setting decided which skin was applied.
        super.onSkinChanged(isDark)
        // 更新皮肤选中状态
        updateSelection(SkinUtil.getSkinMode())
    }

}
