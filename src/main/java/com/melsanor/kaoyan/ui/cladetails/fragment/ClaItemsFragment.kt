/*
 * Lists a course's modules and their resources in a RecyclerView and decides what happens when a
 * resource is tapped. The activity-scoped ClaDetailsViewModel feeds module lists and
 * resource-selection events into ClaDetailsAdapter. The adapter's callbacks check login, purchase
 * state and network before allowing playback, course material or exercises. The observers are
 * registered in onCreateView but use the adapter built in initView, so initView has to run before
 * the view lifecycle reaches STARTED, when LiveData first delivers.
 */
package com.melsanor.kaoyan.ui.cladetails.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.databinding.FragmentClaItemsBinding
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaDetailsAdapter
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.ui.pdf.PdfLauncher
import com.melsanor.kaoyan.utils.PriceUtils
import kotlinx.android.synthetic.main.fragment_cla_items.*

class ClaItemsFragment : BaseFragment() {

    private lateinit var viewModel: ClaDetailsViewModel
    private lateinit var mAdapter: ClaDetailsAdapter

    companion object {
        fun newInstance(): ClaItemsFragment {
            return ClaItemsFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cla_items

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentClaItemsBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity()).get(ClaDetailsViewModel::class.java)
        viewModel.relatedModulesLive.observe(viewLifecycleOwner, Observer {
            mAdapter.updateData(it)
        })
        viewModel.resourceSelectedEvent.observe(viewLifecycleOwner, Observer {
            mAdapter.selectResource(it)
        })
        binding.viewModel = viewModel

        return binding.root
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // The lambdas, in order, scroll the list to a position, handle a resource tap, open its
        // material, and handle exercises.
        mAdapter = ClaDetailsAdapter(viewModel,  { position ->
            mExpandableListView.scrollToPosition(position.toInt())
        }, { groupPosition, childPosition, data ->

            if (!UserSession.isLoggedIn()) {
                // Checks run in order: logged in, then bought or free resource, then network. A
                // free resource opened without a purchase is recorded as playingId, and a null id
                // is stored as 0.
                OneClickLoginHelper.launchLogin(requireActivity(), 3, 1)
                return@ClaDetailsAdapter
            } else if (viewModel.isBought.get() != 1 && data.is_free != 1) {
                ToastUtils.showShort("请先报名")
                return@ClaDetailsAdapter
            } else {
                if (viewModel.isBought.get() != 1 && data.is_free == 1) {
                    viewModel.playingId = data.id ?:0
                }
                if (!NetworkChecker.isConnected()) {
                    ToastUtils.showLong(R.string.str_no_net_prompts)
                    return@ClaDetailsAdapter
                }
            }

            // Resources with source_type 2 are checked by status before selection. For example,
            // course_status 2 with a duration parsed to 0 or less means the replay is not ready.
            // Other types only need a non-blank url_playback.
            if (data.source_type == 2) {
                if (data.course_status == 0 && data.course_type == 2) {
                    ToastUtils.showLong("课程未开始")
                    return@ClaDetailsAdapter
                }
                if (data.course_status == 2 && PriceUtils.parseDoubleSafe("${data.duration}") <= 0) {
                    ToastUtils.showShort("回放生成中，请耐心等待")
                    return@ClaDetailsAdapter
                }
                if (data.is_start == 0 && data.course_type == 1) {
                    ToastUtils.showLong("课程未开始")
                    return@ClaDetailsAdapter
                }
                viewModel.updateCurrentResource(data)
            } else {
                if (data.url_playback.isNullOrBlank()) {
                    ToastUtils.showLong("视频资源正在努力上传中")
                    return@ClaDetailsAdapter
                } else {
                    viewModel.updateCurrentResource(data)
                    mAdapter.setPlayingResource(groupPosition, childPosition, data)

                    // Collects every resource whose source_type is not 2 across all adapter
                    // modules, in display order, and posts the list for the player. postValue
                    // delivers it later on the main thread.
                    val playables: MutableList<MultiClaModuleDataEntity> =
                        mutableListOf<MultiClaModuleDataEntity>()
                    mAdapter.items?.forEach { relatedModules ->
                        relatedModules?.resource?.filter {
                            it.source_type != 2
                        }?.forEach {
                            playables.add(it)
                        }
                    }
                    viewModel.playableResourcesLive.postValue(playables)
                }
            }
        }, {
            if (!UserSession.isLoggedIn()) {
                OneClickLoginHelper.launchLogin(requireActivity(), 3, 1)
            } else {
                // Material requires a purchase even for free resources. If material_url or
                // course_name is null, the tap does nothing.
                if (viewModel.isBought.get() != 1) {
                    ToastUtils.showShort("请先报名")
                    return@ClaDetailsAdapter
                }

                val url_doc = it.material_url
                val title = it.course_name
                if (url_doc != null && title != null) {
                    PdfLauncher.start(requireContext(), url_doc, title)
                }
            }
        }, {
            //初版不支持习题
            if (viewModel.isBought.get() != 1) {
                // Taps from non-buyers are ignored without feedback, and buyers only get a debug
                // log line.
                return@ClaDetailsAdapter
            }
            Logger.d("初版暂不支持练习题")
        })

        // Keeps up to 20 off-screen item views cached, so scrolling back reuses them without
        // rebinding.
        mExpandableListView.setItemViewCacheSize(20)
        mExpandableListView.adapter = mAdapter
        mExpandableListView.layoutManager = LinearLayoutManager(activity)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {
    }

    override fun initData() {
    }
}
