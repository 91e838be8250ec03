/*
 * Shows a bottom sheet that lists the candidate quote, trade and web domains, checks whether each
 * one answers, and lets the user choose which domain DomainManager uses for each category. Each
 * onStart calls loadDomains, which fetches the config through DomainManager.fetchConfig, rebuilds
 * domainItems from the three domain lists and then starts runDomainChecks. The check callbacks
 * change the shared DomainItem objects in place and redraw the whole adapter. Tapping a row writes
 * that domain back into DomainManager, and onStop disposes the running checks.
 */
package com.fentalor.stock.module.config.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonParser
import com.fentalor.stock.R
import com.fentalor.stock.databinding.DialogDomainSwitchBinding
import com.fentalor.stock.databinding.ItemDomainSwitchBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.BaseBottomSheetDialogFragment
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.DomainManager
import com.yx.basic.base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class DomainSwitchBottomDialog : BaseBottomSheetDialogFragment() {

    /**
     * Mutable row model: latency, status and code are rewritten by the check callbacks, and the
     * adapter reads them on every rebind.
     */
    private class DomainItem(
        val title: String,
        val desc: String,
        val type: Int, //1 行情域名 2 交易域名 3 官网域名
        val domain: String,
        var latency: Long = 0L,
        var status: Int, //0 成功  1 检查中  2 失败 3 超时
        var code: String = ""
    ) {
        companion object
    }

    private lateinit var viewBinding: DialogDomainSwitchBinding
    /**
     * Holds the merged check subscription from the latest runDomainChecks call, and onStop
     * disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Never reassigned, only cleared and refilled in place, so rows change only through
     * notifyDataSetChanged calls.
     */
    private val domainItems = mutableListOf<DomainItem>()
    /**
     * The binder below sets title, description, status text and colour, the current-domain check
     * mark and the click handler for each DomainItem row.
     */
    private val adapter = SlimAdapter.create()
        .register(R.layout.item_domain_switch, DomainItem::class.java) { data: DomainItem, injector: IViewInjector ->
            val binding = ItemDomainSwitchBinding.bind(injector.itemView())
            binding.itemTvTitle.text = data.title
            binding.itemTvDesc.text = data.desc

            // 使用 itemTvCode 显示 HTTP 状态码
            binding.itemTvCode.text = String.format("HTTP %s", data.code)
            // The label stays hidden until a response code is stored, so pending rows and rows
            // that timed out or errored before any response show no HTTP text.
            binding.itemTvCode.visibility =
                if (data.code.isNotEmpty()) View.VISIBLE else View.GONE

            when (data.status) {
                0 -> {
                    // A latency of 300 ms or more is coloured risk_danger, so 120 ms shows in the
                    // rise colour while 300 ms does not.
                    val textColor =
                        if (data.latency >= 300) ResourceUtils.getColor(R.color.risk_danger) else ResourceUtils.getColor(
                            R.color.rise
                        )
                    binding.itemTvStatus.text = data.latency.toString() + "ms"
                    binding.itemTvStatus.setTextColor(textColor)
                }

                1 -> {
                    binding.itemTvStatus.text = getString(R.string.domain_status_pending)
                    binding.itemTvStatus.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                }

                2 -> {
                    binding.itemTvStatus.text = getString(R.string.domain_status_fail)
                    binding.itemTvStatus.setTextColor(ResourceUtils.getColor(R.color.fall))
                }

                3 -> {
                    binding.itemTvStatus.text = getString(R.string.domain_status_timeout)
                    binding.itemTvStatus.setTextColor(ResourceUtils.getColor(R.color.risk_warning))
                }
            }

            // The check mark appears only when the row's domain matches the domain DomainManager
            // currently holds for that row's type.
            when (data.type) {
                1 -> {
                    binding.itemCheck.visibility =
                        if (DomainManager.isSameDomain(data.domain, DomainManager.hzDomain)) View.VISIBLE else View.GONE
                }

                2 -> {
                    binding.itemCheck.visibility =
                        if (DomainManager.isSameDomain(data.domain, DomainManager.brokerJyDomain)) View.VISIBLE else View.GONE
                }

                3 -> {
                    binding.itemCheck.visibility =
                        if (DomainManager.isSameDomain(data.domain, DomainManager.webDomain)) View.VISIBLE else View.GONE
                }
            }

            // The row is marked selected exactly when its check mark is visible.
            binding.itemRoot.isSelected = binding.itemCheck.visibility == View.VISIBLE

            // Tapping a row stores its domain for its type, calls DomainManager.resetDomain, then
            // rebinds every row so the check mark moves to the tapped row.
            injector.clicked(R.id.item_root) {
                when (data.type) {
                    1 -> DomainManager.hzDomain = data.domain
                    2 -> DomainManager.brokerJyDomain = data.domain
                    3 -> DomainManager.webDomain = data.domain
                }
                DomainManager.resetDomain()
                viewBinding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        .updateData(domainItems)

    /**
     * Created on the first check and reused by later check runs.
     */
    private val domainLoader by lazy {
        DomainManager.DomainLoader()
    }

    /**
     * Clears the rows first so the old list disappears while the config loads. The callback then
     * appends quote, trade and web rows in that order, all pending (status 1), numbered from 1, so
     * the second trade domain gets the domain_trade title followed by " 2".
     */
    private fun loadDomains() {
        domainItems.clear()
        adapter.notifyDataSetChanged()
        // If the host context is not a BaseActivity, the safe cast gives null, and null is passed
        // as is.
        DomainManager.fetchConfig(requireContext() as? BaseActivity) {
            domainItems.addAll(
                DomainManager.hzDomainList.mapIndexed { index, domain ->
                    DomainItem(
                        getString(R.string.domain_quote) + " " + (index + 1),
                        getString(R.string.domain_quote_desc),
                        1,
                        domain,
                        status = 1
                    )
                }
            )
            domainItems.addAll(
                DomainManager.brokerJyDomainList.mapIndexed { index, domain ->
                    DomainItem(
                        getString(R.string.domain_trade) + " " + (index + 1),
                        getString(R.string.domain_trade_desc),
                        2,
                        domain,
                        status = 1
                    )
                }
            )
            domainItems.addAll(
                DomainManager.webDomainList.mapIndexed { index, domain ->
                    DomainItem(
                        getString(R.string.domain_web) + " " + (index + 1),
                        getString(R.string.domain_web_desc),
                        3,
                        domain,
                        status = 1
                    )
                }
            )
            adapter.notifyDataSetChanged()

            // Runs only after all rows exist, because runDomainChecks builds one check for each
            // entry currently in domainItems.
            runDomainChecks()
        }
    }

    /**
     * Builds one check per row, with the isHz flag true only for quote rows (type 1). A check that
     * takes longer than 5 seconds fails with TimeoutException.
     */
    private fun runDomainChecks() {
        val observables = domainItems.map {
            val isHz = it.type == 1
            domainLoader.checkDomain(it.domain, isHz)
                .timeout(5, TimeUnit.SECONDS) // 设置 5 秒超时
                .doOnSubscribe { _ ->
                    it.status = 1
                    // On subscribe, the row goes back to pending and loses its old code, so a
                    // fresh run never shows stale results.
                    it.code = ""
                    adapter.notifyDataSetChanged()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e ->
                    if (e is TimeoutException) {
                        // Only the TimeoutException raised by the 5-second timeout counts as a
                        // timeout; every other error marks the row failed.
                        it.status = 3 // 标记为超时
                    } else {
                        it.status = 2 // 标记为失败
                    }
                    adapter.notifyDataSetChanged()
                }
                .doOnNext { response ->
                    if (response.isSuccessful) {
                        // Reads the body as a JSON object and takes its rstcode field as a string;
                        // an unparsable body or a missing field becomes null.
                        val rstcode = try {
                            JsonParser.parseString(response.body()?.string()).asJsonObject
                                .get("rstcode")
                                .asString
                        } catch (e: Exception) {
                            null
                        }
                        // A response only counts as success when rstcode equals this fixed string;
                        // null or any other value marks the row failed, even with a 2xx code.
                        if ("4912c803196616d04bfc945ccbb6eb79" != rstcode) {
                            it.status = 2 // Mark as failed if verification code doesn't match
                        } else {
                            val rawResponse = response.raw()
                            // Latency is the raw response's receive time minus its send time, so
                            // sent at 1000 and received at 1180 gives 180 ms.
                            it.latency = rawResponse.receivedResponseAtMillis - rawResponse.sentRequestAtMillis
                            it.status = 0
                        }
                    } else {
                        it.status = 2
                    }
                    // The HTTP code is stored for every response, successful or not, which makes
                    // the row's HTTP label visible.
                    it.code = response.code().toString()
                    adapter.notifyDataSetChanged()
                }
        }

        // mergeDelayError runs every check at once and holds errors until all have ended, so one
        // bad domain does not cancel the rest. The results are ignored here because every row
        // update happens in the per-check callbacks (which also mark failed rows).
        disposable = Observable.mergeDelayError(observables)
            .buffer(5)
            .subscribe({ }, { })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before onViewCreated and the row click handler use viewBinding.
        viewBinding = DialogDomainSwitchBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the dialog reloads the config and checks all
        // domains again.
        loadDomains()
    }

    override fun onStop() {
        super.onStop()
        // Disposing stops the merged checks so their callbacks no longer update rows once the
        // dialog has stopped.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
    }
}
