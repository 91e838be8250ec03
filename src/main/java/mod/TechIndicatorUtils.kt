package mod

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtil
import java.util.Locale

/**
 * Matching lowercases with the default locale, so "MACD" and "macd" both resolve. Any unlisted
 * type returns an empty string, so callers should read empty as meaning no description exists.
 */
fun getTechDesc(techType: String): String = when (techType.lowercase(Locale.getDefault())) {
    "macd" -> ResourceUtil.getString(R.string.macd_tech_desc)
    "boll" -> ResourceUtil.getString(R.string.boll_tech_desc)
    "kdj" -> ResourceUtil.getString(R.string.kdj_tech_desc)
    "wr" -> ResourceUtil.getString(R.string.wr_tech_desc)
    "cr" -> ResourceUtil.getString(R.string.cr_tech_desc)
    "rsi" -> ResourceUtil.getString(R.string.rsi_tech_desc)
    "arbr" -> ResourceUtil.getString(R.string.arbr_tech_desc)
    "emv" -> ResourceUtil.getString(R.string.emv_tech_desc)
    "dma" -> ResourceUtil.getString(R.string.dma_tech_desc)
    "sar" -> ResourceUtil.getString(R.string.sar_tech_desc)
    "ma" -> ResourceUtil.getString(R.string.ma_tech_desc)
    "ema" -> ResourceUtil.getString(R.string.ema_tech_desc)
    "iv" -> ResourceUtil.getString(R.string.iv_tech_desc)
    "usmart_channel" -> ResourceUtil.getString(R.string.usmart_channel_tech_desc)
    "mavol" -> ResourceUtil.getString(R.string.mavol_tech_desc)
    else -> ""
}
