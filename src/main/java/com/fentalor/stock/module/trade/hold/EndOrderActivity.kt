package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.base.PdfActivity
import com.fentalor.stock.databinding.ActivityEndOrderBinding
import com.fentalor.stock.module.config.api.ConfigLoader
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse
import com.fentalor.stock.module.trade.hold.model.EndOrderModel
import com.fentalor.stock.module.trade.views.DatePickerPopup
import com.fentalor.stock.module.trade.views.TickTitleDecoration
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.dialog.YXDialog
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLDownloadTask
import com.tencent.cos.xml.utils.DigestUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.Global
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.utils.DateUtil
import com.yx.basic.utils.FileUtils
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.cos.CosManager
import com.yx.basic.utils.cos.CosTransferUtils
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import okio.buffer
import okio.sink
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class EndOrderActivity : BaseBindActivity<ActivityEndOrderBinding>(), View.OnClickListener, OnRefreshLoadMoreListener {

    // ==================== Companion ====================

    companion object {
        private val SETTLE_DIR = Global.APP_DIR + "settle/"

        fun start(context: Context) {
            context.startActivity(Intent(context, EndOrderActivity::class.java))
        }
    }

    // ==================== Core Fields ====================

    val viewModel: EndOrderModel by lazy { ViewModelProvider(this).get(EndOrderModel::class.java) }
    private var recordAdapter: SlimAdapter? = null
    /** Current page number for pagination (reset to 1 on refresh) */
    private var pageNo = 1
    /** Number of records per page */
    private val pageSize = 15
    /** Full list of loaded records for the infinite scroll adapter */
    private var records: MutableList<EndOrderRecordResp.EndOrderRecordItem> = mutableListOf()

    // ==================== Filter / Option Fields ====================

    /** Currently selected account type (1=financial, 2=intraday, 3=option, 4=fully authorized) */
    var accountType = 1
    /** Currently selected settlement deadline (0=all, 1=daily, 2=monthly) */
    var settleDeadline = 0
    /** Currently selected date type (preset option, or 9 for a custom range) */
    var settleDateType = 1

    // ==================== File / Download Fields ====================

    private val settleDir = File(SETTLE_DIR)
    private val localDirPath: String by lazy { settleDir.absolutePath }
    /** Client of the most recent COS download */
    private var cosManager: CosManager? = null
    /**
     * The default bucket and region are read only when a URL lacks them.
     */
    private val defaultBucket: String by lazy { CosManager.getConfigBucket() }
    private val defaultRegion: String by lazy { CosManager.getDefaultRegion() }

    // ==================== PopUp Fields ====================

    private var settleAccountPopup: SettleOptionPopup? = null
    private var settleDeadlinePopup: SettleOptionPopup? = null
    private var datePickerPopup: DatePickerPopup? = null

    // ==================== Date Range Fields ====================

    var startTimeMillis = 0L
    var endTimeMillis = 0L
    /** Today's date as yyyyMMdd */
    private var todayDate: String? = null
    private var startDate: Date? = null
    private var endDate: Date? = null

    // ==================== Popup Items Cache ====================

    private var accountItems = ArrayList<SettleOptionPopup.Option>()
    private var deadlineItems = ArrayList<SettleOptionPopup.Option>()

    // ==================== File Download ====================

    /**
     * Download settlement file via COS.
     * Creates a COS client using the bucket and region extracted from the URL,
     * then downloads with a token to local storage.
     */
    private fun downloadCosFile(file: File, item: EndOrderRecordResp.EndOrderRecordItem) {
        // Extract bucket and region from the COS URL for client initialization
        val cosUrl = item.cosUrl
        val bucket = parseCosBucket(cosUrl)
        val region = parseCosRegion(cosUrl)

        val manager = CosManager(bucket, region, "get")
        manager.downloadFileWithToken(this, item.cosUrl, localDirPath, file.name, object : CosManager.TransferListener {
                override fun onTransFail(errorCode: String?, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?, resourcePath: String?) {
                    runOnUiThread {
                        com.fentalor.stock.utils.tip.Tip.hideLoading()
                        com.fentalor.stock.utils.tip.Tip.showErrorToast(ResourceUtils.getString(R.string.download_file_error_tip))
                        // The partial file is removed so openRecord does not mistake it for a
                        // cached copy.
                        if (file.exists()) file.delete()
                    }
                }

                override fun onTransProgress(completed: Long, total: Long) {
                    CosTransferUtils.reportProgress(this, completed, total)
                }

                override fun onTransStart() {
                    runOnUiThread {
                        Tip.showWaitingDialog(this@EndOrderActivity, false)
                    }
                }

                override fun onTransSuccess(result: CosXmlResult?) {
                    // The download result is cast to COSXMLDownloadTaskResult. Its eTag is then
                    // compared with the MD5 of the downloaded file. On a mismatch the file is
                    // deleted, so a corrupt download is never reopened as a cached copy.
                    val eTag = (result as COSXMLDownloadTask.COSXMLDownloadTaskResult).eTag
                    // Only the file name is passed here. verifyFileMd5 resolves it against
                    // settleDir, which is the same directory as localDirPath, where the download
                    // was written.
                    val path = file.name
                    if (verifyFileMd5(eTag, path)) {
                        runOnUiThread {
                            Tip.hideLoading()
                            PdfActivity.open(this@EndOrderActivity, "", file.absolutePath)
                        }
                    } else {
                        runOnUiThread {
                            Tip.hideLoading()
                            Tip.showErrorToast(ResourceUtils.getString(R.string.download_file_error_tip))
                            if (file.exists()) file.delete()
                        }
                    }
                }
            })
        // Only the most recent client is kept. Starting another download replaces the reference.
        cosManager = manager
    }

    /** Extract COS bucket name from a COS URL (e.g. "https://my-bucket.cos.ap-beijing.myqcloud.com/xxx") */
    private fun parseCosBucket(cosUrl: String): String {
        // An empty URL, or one the pattern does not match, falls back to the configured default
        // bucket.
        if (TextUtils.isEmpty(cosUrl)) return defaultBucket
        val region_pattern = Pattern.compile("://(.+).cos")
        val matcher = region_pattern.matcher(cosUrl)
        return if (matcher.find()) matcher.group(1) else defaultBucket
    }

    /** Extract COS region from a COS URL (e.g. "https://xxx.cos.ap-beijing.myqcloud.com/xxx") */
    private fun parseCosRegion(cosUrl: String): String {
        if (TextUtils.isEmpty(cosUrl)) return defaultRegion
        val region_pattern = Pattern.compile("cos.(.+).myqcloud")
        val matcher = region_pattern.matcher(cosUrl)
        return if (matcher.find()) matcher.group(1) else defaultRegion
    }

    /**
     * Download settlement file via FTP.
     * The response body is written to a temp file, which then replaces the target file.
     */
    private fun downloadFtpFile(file: File, item: EndOrderRecordResp.EndOrderRecordItem) {
        Tip.showLoading(this)
        TradeLoader.get()
            .downloadEndOrderByFtp(item.id)
            .compose(bindToLifecycle())
            .observeOn(Schedulers.io())
            .subscribe({
                // The body is written to a "_temp" sibling first, and the target is replaced only
                // after the write finishes. openRecord treats any existing target file as a valid
                // cached copy, so a half-written target would be opened later.
                val tempFile = File(file.parent, file.name + "_temp")
                FileUtils.generateFileByDeleteOldFile(tempFile)
                tempFile.sink().buffer().use { sink ->
                    it.source().use { source ->
                        sink.writeAll(source)
                    }
                }
                FileUtils.generateFileByDeleteOldFile(file)
                tempFile.renameTo(file)
                runOnUiThread {
                    Tip.hideLoading()
                    PdfActivity.open(this@EndOrderActivity, "", file.absolutePath)
                }
            }, {
                runOnUiThread {
                    Tip.hideLoading()
                    Tip.showErrorToast(ResourceUtils.getString(R.string.download_file_error_tip))
                    // Only the target file is deleted on error, so openRecord retries the download
                    // next time.
                    if (file.exists()) file.delete()
                }
            })
    }

    /**
     * Compare local file MD5 with the server-provided eTag to verify download integrity.
     */
    private fun verifyFileMd5(eTag: String, path: String): Boolean {
        var fileMd5: String? = null
        try {
            fileMd5 = DigestUtils.getMD5(File(settleDir, path).absolutePath)
        } catch (e: CosXmlClientException) {
            YXLog.e(TAG, e)
        }
        // The eTag arrives wrapped in double quotes, so they are stripped before comparing. If
        // hashing fails, fileMd5 stays null and the check returns false, which leads to the file
        // being deleted.
        return TextUtils.equals(fileMd5, eTag.replace("\"", ""))
    }

    // ==================== Initialization ====================

    /**
     * Record today's date and initialize the four account-type filter options:
     * financial account, intraday financial, option account, fully authorized.
     */
    private fun initAccountItems() {
        val format = SimpleDateFormat("yyyyMMdd")
        todayDate = format.format(Date())

        // Values 1 to 4 become accountType. Only the first option starts selected, matching the
        // default accountType of 1.
        accountItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.financial_account_text), 1, true))
        accountItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.intraday_financial_account_text), 2, false))
        accountItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.option_account_text), 3, false))
        accountItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.fully_authorize_account_text), 4, false))
    }

    /**
     * Open a settlement record – download the file if not cached, then launch PdfActivity.
     * Routes to COS or FTP download based on the record's pathType flag.
     */
    private fun openRecord(item: EndOrderRecordResp.EndOrderRecordItem) {
        // Skip if COS file but no URL available
        if (item.pathType == "1" && item.cosUrl.isNullOrEmpty()) return

        // Use cached file if already downloaded (filename = userUuid-orderId.pdf)
        val localPath = localDirPath
        // The cached file name combines the user's uuid and the record id, so different users on
        // one device do not share files. Existence alone counts as a cache hit; the file is not
        // verified again.
        val fileName = SingleManager.getUserInfo().uuid.toString() + "-" + item.id + ".pdf"
        val file = File(localPath, fileName)
        if (file.exists()) {
            PdfActivity.open(this, "", file.absolutePath)
            return
        }

        // Route to the appropriate download method based on path type
        when (item.pathType) {
            "2" -> downloadFtpFile(file, item)
            "1" -> downloadCosFile(file, item)
            else -> downloadCosFile(file, item)
        }
    }

    /**
     * Initialize UI components.
     * Shows the statement password settings button when the statement language feature is unsupported;
     * shows settlement-code tips if the backend returns rules.
     */
    private fun initViews() {
        // Show statement password settings button when the statement language feature is unsupported
        if (!SingleManager.getFeatureStrategy().isSupportFeature(Feature.ORDER_STATEMENT_LANGUAGE)) {
            // The password settings entry appears only when the statement language feature is
            // unsupported.
            mViewBinding.titleBar.setRightLeftImg(R.drawable.icon_end_order_settings)
            mViewBinding.titleBar.rightLeftView.setOnClickListener { v: View -> EndOrderPasswordActivity.start(this) }
        }

        mViewBinding.tvSettleAccount.setOnClickListener(this)
        mViewBinding.tvSettleDeadline.setOnClickListener(this)
        mViewBinding.tvSettleDate.setOnClickListener(this)
        mViewBinding.tvLookOrder.setOnClickListener(this)
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        mViewBinding.tvLookOrder.setVisibility(View.INVISIBLE)

        // Fetch system config to show settlement-code rule tips
        ConfigLoader().requestSystemConfig("statement-code")
            .compose(bindToLifecycle())
            .filter({ baseResponse -> baseResponse.isSuccess })
            .subscribe({ baseResponse ->
                val pwdRuleTips = (baseResponse.data as SystemConfigResponse).pwdRuleTips
                // Null or empty tips leave the message area untouched, with no click handler.
                if ((pwdRuleTips?.length ?: 0) > 0) {
                    mViewBinding.layoutMessage.setVisibility(View.VISIBLE)
                    mViewBinding.layoutMessage.setOnClickListener { v ->
                        Tip.showDialogFull(this@EndOrderActivity, "",
                            this@EndOrderActivity.getString(R.string.warm_prompt2) + "\n" + pwdRuleTips,
                            ResourceUtils.getString(R.string.confirm), null, "", null,
                            0, true, Gravity.START)
                    }
                }
            }, ErrorIgnorer)
    }

    /**
     * Set up the RecyclerView with date-based title decoration and infinite scroll.
     * Binds the ViewModel's LiveData to update the adapter and drive pagination UI.
     */
    private fun observeRecords() {
        mViewBinding.stateLayout.setOnReloadListener {
            // Reload the list from scratch when user taps "Reload"
            mViewBinding.stateLayout.showLoadingView()
            // Reload always restarts from page 1.
            reloadRecords(true)
        }
        mViewBinding.refreshLayout.setOnRefreshLoadMoreListener(this)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Add sticky date title decoration for grouped items
        mViewBinding.recyclerView.addItemDecoration(object : TickTitleDecoration<EndOrderRecordResp.EndOrderRecordItem>(this, records, 14f) {
            override fun isTitleItem(item: EndOrderRecordResp.EndOrderRecordItem?): Boolean {
                return item != null && item.isTitleBar
            }

            override fun getTitleText(item: EndOrderRecordResp.EndOrderRecordItem?): String {
                return DateUtil.changeDateFormat(item?.statementDate, "yyyy-MM-dd", ResourceUtils.getString(R.string.date_format_ym))
            }
        })
        recordAdapter = SlimAdapter.create()
            .register(R.layout.end_order_item, EndOrderRecordResp.EndOrderRecordItem::class.java) { data, injector ->
                bindItemView(data, injector)
            }
            .attachTo(mViewBinding.recyclerView)

        // Observe ViewModel's LiveData – update UI based on success / error / empty states
        viewModel.resultLiveData.observe(this, Observer { response ->
            if (response != null) {
                // Load-more is enabled before appendRecords runs, so an empty first page can still
                // turn it off again.
                mViewBinding.stateLayout.showSuccessView()
                mViewBinding.refreshLayout.setEnableLoadMore(true)
                appendRecords(response)
            } else {
                // A null response shows the error view and stops paging until a reload succeeds.
                mViewBinding.stateLayout.showErrorView()
                mViewBinding.refreshLayout.setEnableLoadMore(false)
            }
        })
    }

    /**
     * Build filter popups for settlement account type and settlement deadline,
     * and attach selection handlers that update the data and trigger a refresh.
     */
    private fun initSettlePopups() {
        // Settlement account type popup
        settleAccountPopup = SettleOptionPopup(this, accountItems) { item ->
            mViewBinding.tvSettleAccount.text = item.text
            accountType = item.value
            updateFilterTextColor(mViewBinding.tvSettleAccount, item.value, false)
            reloadRecords(true)
        }

        // Settlement deadline popup (all / daily / monthly)
        settleDeadlinePopup = SettleOptionPopup(this, deadlineItems) { item ->
            mViewBinding.tvSettleDeadline.text = item.text
            settleDeadline = item.value
            updateFilterTextColor(mViewBinding.tvSettleDeadline, item.value, true)

            // Switching to monthly statements resets a custom date range to the default date type
            if (item.value == 2 && settleDateType == 9) {
                settleDateType = 1
                mViewBinding.tvSettleDate.text = AccountUtils.getMonthRangeLabel(settleDateType)
                updateFilterTextColor(mViewBinding.tvSettleDate, settleDateType, false)
                startTimeMillis = 0L
                endTimeMillis = 0L
            }
            reloadRecords(true)
        }
    }

    private fun initDeadlineItems() {
        // The initially selected option, 0, matches the default settleDeadline.
        deadlineItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.all_settlement_text), 0, true))
        deadlineItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.daily_settlement_text), 1, false))
        deadlineItems.add(SettleOptionPopup.Option(ResourceUtils.getString(R.string.month_settlement_text), 2, false))
    }

    // ==================== Date Picker ====================

    /**
     * Open the date-range picker popup (preset options or custom DIY range).
     * When the user confirms a selection, the filter button text updates and triggers a data reload.
     */
    private fun showDatePicker() {
        val builder = DatePickerPopup.Builder(this)
            .setBgColor(R.color.colorForeground)
            .setTitle(ResourceUtils.getString(R.string.time_select_text), 16f, R.color.dark_default_text_color, true)

        // Preset filter options
        val presetFilters = resources.getStringArray(R.array.end_order_date_filter).toList()
        datePickerPopup = builder.setQuickOptions(3, presetFilters)
            .setQuickItemStyle(R.color.selector_color_text_focus_state, 14f, R.drawable.selector_order_select_tv)
            // DIY (custom date range) section
            .setDiyText(getString(R.string.diy), 16f, R.color.dark_default_text_color, true)
            .setRangeText(getString(R.string.end_order_date_filter_tips), 12f, R.color.textColorSecond)
            .setDiyItemStyle(14f, R.color.selector_color_text_focus_state, R.drawable.selector_order_select_tv)
            .setDateLabel(ResourceUtils.getString(R.string.date))
            .setMaxRange(180, TimeUnit.DAYS)
            // Date list styling
            .setDateItemStyle(16f, R.color.selector_textcolor_date_dark, 1, ResourceUtils.getColor(R.color.dividerColor))
            // Confirm / Cancel buttons
            .setCancelButton(getString(R.string.cancel), 16f, R.color.textColorSecond, R.drawable.shape_btn_negative)
            .setConfirmButton(getString(R.string.confirm), 16f, R.color.white, R.drawable.shape_btn_positive) { type, shortcutText, startDate, endDate ->
                // shortcutText == null means user chose DIY custom range
                if (shortcutText != null) {
                    // Choosing the preset that is already active changes nothing and sends no
                    // request. The colour update below still runs.
                    if (this@EndOrderActivity.settleDateType != type) {
                        mViewBinding.tvSettleDate.text = AccountUtils.getMonthRangeLabel(type)
                        settleDateType = type
                        // Presets send no explicit range, so any earlier custom timestamps are
                        // cleared.
                        startTimeMillis = 0L
                        endTimeMillis = 0L
                        reloadRecords(true)
                    }
                } else {
                    // Custom DIY range: store start/end timestamps
                    settleDateType = 9
                    mViewBinding.tvSettleDate.text = ResourceUtils.getString(R.string.diy)
                    // A null date keeps the previous timestamp for that end of the range.
                    if (startDate != null) startTimeMillis = startDate.time
                    if (endDate != null) endTimeMillis = endDate.time
                    // These dates are kept so the next picker opens with the last custom range
                    // already selected.
                    this@EndOrderActivity.startDate = startDate
                    this@EndOrderActivity.endDate = endDate
                    reloadRecords(true)
                }
                updateFilterTextColor(mViewBinding.tvSettleDate, settleDateType, false)
            }
            .build()

        // The popup is rebuilt each time it opens. Its end date is limited to today, taken from
        // todayDate, which initAccountItems sets.
        datePickerPopup?.setDateRange(null, todayDate?.let { SimpleDateFormat("yyyyMMdd").parse(it) })
        // The popup reopens on the current date type and any stored custom range.
        datePickerPopup?.setSelection(settleDateType, this.startDate, this.endDate)?.showAsDropDown(mViewBinding.tvSettleDate, 0, UIUtil.dip2px(1f))
    }

    // ==================== Event Handlers ====================

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_settle_account -> settleAccountPopup?.showAsDropDown(mViewBinding.tvSettleAccount, 0, UIUtil.dip2px(1f))
            R.id.tv_settle_date -> showDatePicker()
            R.id.tv_settle_deadline -> settleDeadlinePopup?.showAsDropDown(mViewBinding.tvSettleDeadline, 0, UIUtil.dip2px(1f))
            R.id.tv_look_order -> showLockDialog()
        }
    }

    private fun showLockDialog() {
        val dialog = YXDialog.Builder(this)
            .setLayout(R.layout.dialog_end_order_lock)
            .setCancelable(false)
            .build()
        (dialog.getView(R.id.tv_ok) as TextView).setOnClickListener { dismissDialog(dialog, it) }
        // The width is set on the window's attributes before show().
        val window = dialog.window!!
        window.attributes.width = UIUtil.dip2px(285f)
        dialog.show()
    }

    /**
     * Initialize filter option data (account types, deadline options).
     */
    override fun initBaseData() {
        super.initBaseData()
        initAccountItems()
        initDeadlineItems()
    }

    /**
     * Initialize views, filter popups, observe records, then trigger first page load.
     */
    override fun initBaseView() {
        super.initBaseView()
        initViews()
        initSettlePopups()
        observeRecords()
        // The first page is requested only after the LiveData observer is attached in
        // observeRecords.
        requestRecords()
    }

    // ==================== Core Data Loading ====================

    /**
     * Bind data to a single settlement-record list item.
     * Shows account-type icon, settlement type label, date text,
     * and handles click to open or download the PDF file.
     */
    private fun bindItemView(item: EndOrderRecordResp.EndOrderRecordItem, injector: IViewInjector) {
        val account = injector.findViewById<TextView>(R.id.tv_account)
        val settleType = injector.findViewById<TextView>(R.id.tv_settle_type)
        val settleTime = injector.findViewById<TextView>(R.id.tv_settle_time)
        val stickTitle = injector.findViewById<ViewGroup>(R.id.item_top_title)
        val icon = injector.findViewById<ImageView>(R.id.iv_type)
        val layout = injector.findViewById<View>(R.id.layout_content)

        // Set icon and label based on the selected account type
        icon.setImageResource(AccountUtils.getEndOrderIcon(accountType))
        account.text = AccountUtils.getAccountText(accountType)

        // Show month/year title bar only for the first item of each month group
        stickTitle.visibility = if (item.isTitleBar) View.VISIBLE else View.GONE
        // The title date is set only for title rows. Recycled views hide the row otherwise, so a
        // stale date is never visible.
        if (stickTitle.visibility == View.VISIBLE) {
            injector.text(R.id.title_date, DateUtil.changeDateFormat(item.statementDate, "yyyy-MM-dd HH:mm:ss", ResourceUtils.getString(R.string.date_format_ym)))
        }

        // Settlement type label: Daily / Monthly
        val statementType = item.statementType
        // A null statementType, or any value other than 1, is shown as monthly.
        settleType.text = ResourceUtils.getString(if (statementType == null || statementType.toInt() != 1) R.string.month_settlement_text else R.string.daily_settlement_text)

        // Display date as yyyy-MM-dd (daily) or yyyy-MM (monthly)
        val statementDate = item.statementDate
        val statementType1 = item.statementType
        // Monthly records display only year and month; daily records keep the full date.
        settleTime.text = DateUtil.changeDateFormat(statementDate, "yyyy-MM-dd", if (statementType1 == null || statementType1.toInt() != 1) "yyyy-MM" else "yyyy-MM-dd")

        // Click handler: open or download the PDF settlement file
        layout.setOnClickListener { v -> openRecord(item) }
    }

    // ==================== Refresh / Load More ====================

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed at once rather than when the response arrives. The state
        // layout shows loading and error feedback instead.
        mViewBinding.refreshLayout.finishRefresh()
        reloadRecords(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewBinding.refreshLayout.finishLoadMore()
        reloadRecords(false)
    }

    /**
     * Request the current page of records with the selected filters.
     */
    private fun requestRecords() {
        // settleDateType is mapped through getMarketIndex. Both timestamps are 0 unless a custom
        // range is set.
        viewModel.loadEndOrderRecord(accountType, settleDeadline, AccountUtils.getMarketIndex(settleDateType), pageNo, pageSize, startTimeMillis, endTimeMillis)
    }

    /**
     * Append (or clear) records from response and refresh the adapter.
     *
     * When pageNo == 1 (reset):
     *   - If list is empty → show empty view
     *   - Otherwise clear local cache and rebuild from response,
     *     marking the first item of each month group as isTitleBar
     *
     * When pageNo > 1 (append):
     *   - If response has no more data → mark no-more-data
     *   - Otherwise append to existing cache, again marking
     *     the first item of each new month group as isTitleBar
     */
    private fun appendRecords(response: EndOrderRecordResp) {
        val list = response.list
        if (pageNo == 1) {
            // Initial / reset: rebuild the full list with month-group separators
            mViewBinding.refreshLayout.setNoMoreData(false)
            if (list.isNullOrEmpty()) {
                mViewBinding.stateLayout.showEmptyView()
                mViewBinding.refreshLayout.setEnableLoadMore(false)
            } else {
                records.clear()
                var index = 0
                // Every item on the first page is compared with the item before it by its yyyyMM
                // key. For example, months A, A, B give isTitleBar true, false, true.
                for (item in list) {
                    if (index == 0) {
                        // First item is always the start of the first month group
                        item.isTitleBar = true
                    } else {
                        // Mark first item of each new month as title bar
                        val prevDate = DateUtil.changeDateFormat(item.statementDate, "yyyy-MM-dd HH:mm:ss", "yyyyMM")
                        val currDate = DateUtil.changeDateFormat(list[index - 1].statementDate, "yyyy-MM-dd HH:mm:ss", "yyyyMM")
                        item.isTitleBar = prevDate != currDate
                    }
                    index++
                }
                // records is only cleared and refilled, never reassigned. The title decoration
                // holds this same list instance, so it sees every update.
                records.addAll(list)
                recordAdapter?.updateData(records)
            }
        } else {
            // Pagination: append new records
            if (list.isNullOrEmpty()) {
                mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                var index = 0
                val existingSize = records.size
                for (item in list) {
                    // The first item of a later page is compared with the last record already
                    // loaded. This keeps a month that spans two pages from getting a second title.
                    // It relies on records holding the earlier pages, which holds because
                    // load-more is disabled after an empty first page.
                    if (index == 0) {
                        // First new item: mark as title bar if it starts a new month
                        val lastDate = DateUtil.changeDateFormat(records[existingSize - 1].statementDate, "yyyy-MM-dd HH:mm:ss", "yyyyMM")
                        val newDate = DateUtil.changeDateFormat(list[index].statementDate, "yyyy-MM-dd HH:mm:ss", "yyyyMM")
                        item.isTitleBar = lastDate != newDate
                    } else {
                        // Subsequent items: mark new month boundaries
                        val prevDate = DateUtil.changeDateFormat(list[index].statementDate, "yyyy-MM-dd HH:mm:ss", "yyyyMM")
                        val currDate = DateUtil.changeDateFormat(list[index - 1].statementDate, "yyyy-MM-dd HH:mm:ss", "yyyyMM")
                        item.isTitleBar = prevDate != currDate
                    }
                    index++
                }
                records.addAll(list)
                recordAdapter?.updateData(records)
            }
        }
    }

    // ==================== Private Helpers ====================

    /** Dismiss the dialog */
    private fun dismissDialog(dialog: YXDialog, v: View) {
        dialog.dismiss()
    }

    /** Go back to the first page or advance to the next one, then request data */
    private fun reloadRecords(isReset: Boolean) {
        // pageNo changes before the request is sent. appendRecords reads it when the response
        // arrives to choose between rebuilding and appending.
        if (isReset) pageNo = 1
        else pageNo++
        requestRecords()
    }

    /**
     * Highlight a filter label when its value differs from the default:
     * 0 ("all") for the settle deadline filter, 1 for the other filters.
     */
    private fun updateFilterTextColor(tv: TextView, type: Int, isDeadline: Boolean) {
        // The defaults are 0 for the deadline filter and 1 for the account and date filters. Any
        // other value is shown as an active filter.
        if (isDeadline) {
            // Settle deadline filter
            if (type != 0) {
                tv.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary))
                tv.isSelected = true
            } else {
                tv.setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color))
                tv.isSelected = false
            }
        } else {
            // Settle account / settle date filters
            if (type != 1) {
                tv.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary))
                tv.isSelected = true
            } else {
                tv.setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color))
                tv.isSelected = false
            }
        }
    }

    /**
     * Errors from the system config request are discarded, so the tip area simply stays as it is.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
        }
    }
}
