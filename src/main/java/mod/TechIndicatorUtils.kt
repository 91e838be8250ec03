package mod

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import java.util.Locale

/**
 * Matching lowercases with the root locale, so "MACD" and "macd" both resolve. Any unlisted
 * type returns an empty string, so callers should read empty as meaning no description exists.
 */
fun getTechDesc(techType: String): String = when (techType.lowercase(Locale.ROOT)) {
    "macd" -> ResourceUtils.getString(R.string.macd_tech_desc)
    "boll" -> ResourceUtils.getString(R.string.boll_tech_desc)
    "kdj" -> ResourceUtils.getString(R.string.kdj_tech_desc)
    "wr" -> ResourceUtils.getString(R.string.wr_tech_desc)
    "cr" -> ResourceUtils.getString(R.string.cr_tech_desc)
    "rsi" -> ResourceUtils.getString(R.string.rsi_tech_desc)
    "arbr" -> ResourceUtils.getString(R.string.arbr_tech_desc)
    "emv" -> ResourceUtils.getString(R.string.emv_tech_desc)
    "dma" -> ResourceUtils.getString(R.string.dma_tech_desc)
    "sar" -> ResourceUtils.getString(R.string.sar_tech_desc)
    "ma" -> ResourceUtils.getString(R.string.ma_tech_desc)
    "ema" -> ResourceUtils.getString(R.string.ema_tech_desc)
    "iv" -> ResourceUtils.getString(R.string.iv_tech_desc)
    "usmart_channel" -> ResourceUtils.getString(R.string.usmart_channel_tech_desc)
    "mavol" -> ResourceUtils.getString(R.string.mavol_tech_desc)
    else -> ""
}
