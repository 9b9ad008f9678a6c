/*
 * Holds the state behind a course details and playback screen, exposing it through data-binding
 * observables and LiveData. loadClaData fetches the product through the request/onSuccess/onFail
 * builder inherited from DViewModel and spreads the result over those holders. submitOrder posts
 * an order and then calls loadClaData again. startProgressReporting polls every 30 seconds on an
 * Rx interval and reads studentId (set by a successful load) and currentResource (set through
 * updateCurrentResource). productId must be assigned before either network call, and onCleared
 * disposes the reporting subscription.
 */
package com.melsanor.kaoyan.ui.cladetails

import android.util.Log
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonIOException
import com.orhanobut.logger.Logger
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.api.OrderApi
import com.melsanor.kaoyan.api.OrderStatus
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.ClaDetailsEntity
import com.melsanor.kaoyan.entity.ClaDetailsProductEntity
import com.melsanor.kaoyan.entity.ClaProductInfoEntity
import com.melsanor.kaoyan.entity.MaterialsEntity
import com.melsanor.kaoyan.entity.MultiClaDetailsRelatedEntity
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.entity.ShareEntity
import com.melsanor.kaoyan.utils.EmptyViewHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import java.util.concurrent.TimeUnit

class ClaDetailsViewModel : DViewModel() {
    /**
     * Both lateinit properties throw if read before assignment: productId must be set by the
     * caller before loadClaData or submitOrder, and shareEntity is only assigned by a successful
     * load.
     */
    lateinit var productId: String
    lateinit var shareEntity: ShareEntity

    /**
     * Holds the interval subscriptions added by startProgressReporting; each call adds another
     * one, and all are cleared in onCleared.
     */
    private var disposables = CompositeDisposable()

    private val loading = ObservableBoolean()

    /**
     * Stays -1 until a load returns a non-null product type; updateCurrentResource checks it
     * against 1 when choosing the title.
     */
    val claType = ObservableInt(-1)

    val productInfo: ObservableField<ClaProductInfoEntity> = ObservableField()
    val description: ObservableField<String> = ObservableField()
    val productLive: MutableLiveData<ClaProductInfoEntity> = MutableLiveData()

    // 布局重置的通知
    val resetSignal = MutableLiveData<Any>()

    // 是否免费
    val free = ObservableBoolean(false)

    val introLive: MutableLiveData<String> = MutableLiveData()


    val messageLive: MutableLiveData<String> = MutableLiveData()

    val finishSignal = MutableLiveData<Unit>()

    val relatedModulesLive: MutableLiveData<List<MultiClaDetailsRelatedEntity>> = MutableLiveData()

    private var relatedModules: List<MultiClaDetailsRelatedEntity> = emptyList()

    /**
     * Keeps a private copy and republishes the list; LiveData.setValue must run on the main
     * thread.
     */
    fun setRelatedModules(value: List<MultiClaDetailsRelatedEntity>) {
        relatedModules = value
        relatedModulesLive.value = value
    }

    // 可免费播放的课程列表
    val playableResources = ObservableArrayList<MultiClaModuleDataEntity>()

    val productsLive: MutableLiveData<List<ClaDetailsProductEntity>> = MutableLiveData()

    // 是否购买，1代表已购买，0代表未购买
    @get:JvmName("getIsBought")
    val isBought = ObservableInt(-1)
    /**
     * Starts at 0 while isBought starts at -1; the code here only ever writes 1 into it, after a
     * bought load or a DEAL order.
     */
    val isBoughtLive: MutableLiveData<Int> = MutableLiveData(0)

    val materialsLive: MutableLiveData<List<MaterialsEntity>> = MutableLiveData()
    val imgUrlLive: MutableLiveData<String> = MutableLiveData()

    // 用于播放界面资源切换
    val playableResourcesLive: MutableLiveData<List<MultiClaModuleDataEntity>> = MutableLiveData()

    val currentResourceLive: MutableLiveData<MultiClaModuleDataEntity> = MutableLiveData()
    val currentResourceField: ObservableField<MultiClaModuleDataEntity> = ObservableField()

    // 播放界面title
    val playTitle: ObservableField<String> = ObservableField("播放课程")

    // 资源切换事件
    val resourceSelectedEvent: MutableLiveData<MultiClaModuleDataEntity> = MutableLiveData()

    // 当前播放的资源
    var currentResource: MultiClaModuleDataEntity? = null
        private set

    /**
     * Pushes one entity to the field, the two LiveData holders and the selection event in the same
     * call. The title becomes "播放课程" only when claType is 1 and isBought is 1; otherwise it is the
     * product name, which is null before any load.
     */
    fun updateCurrentResource(entity: MultiClaModuleDataEntity?) {
        currentResource = entity
        currentResourceField.set(entity)
        currentResourceLive.value = entity
        resourceSelectedEvent.value = entity
        // 更新播放界面title
        playTitle.set(
                if (claType.get() == 1 && isBought.get() == 1) {
                    "播放课程"
                } else {
                    productInfo.get()?.product_name
                })
    }

    // 正在播放的资源id
    var playingId: Int = -1

    // 订单信息
    val orderResultLive: MutableLiveData<OrderSubmitResult> = MutableLiveData()

    init {
        // Seeds the private loading flag from the persisted first-entry preference when the view
        // model is created.
        loading.set(SPUtils.getInstance().getBoolean("ClaDetailsActivityIsFirstEnter"))
    }

    var studentId: Int = 0

    /**
     * 0 means no baseline yet, so the first reporting tick with a resource only records the time
     * and does not report.
     */
    private var lastReportTime: Long = 0

    val loadStateLive: MutableLiveData<EmptyViewHelper.EmptyViewState> = MutableLiveData()

    /**
     * Offline handling depends on whether data has been loaded. With no product yet, empty-view
     * state 2 is shown; with a product already loaded, the existing content is kept and a toast is
     * shown. Either way resetSignal fires and no request is made.
     */
    fun loadClaData() {
        if (!NetworkChecker.checkNetWork()) {
            if (productInfo.get() == null) {
                loadStateLive.value = EmptyViewHelper.EmptyViewState(2)
            } else {
                ToastUtils.showLong("网络不给力，请检查你的网络设置")
            }
            resetSignal.postValue(0)
            return
        }

        request<BaseModel<ClaDetailsEntity>> {
            request { getService().getProductInfo("100004", productId) }

            onSuccess {
                if (it.err != 0) {
                    // Error 40001 is forwarded through finishSignal and skips the empty view and
                    // toast paths; error 1 shows the server message in empty-view state 3.
                    if (it.err == 40001) {
                        finishSignal.value = Unit
                        return@onSuccess
                    } else if (it.err == 1) {
                        loadStateLive.value = EmptyViewHelper.EmptyViewState(3, it.msg)
                        return@onSuccess
                    }
                    // Any other non-zero err shows empty-view state 3 on a first load, or a toast
                    // with the server message on a reload.
                    if (productInfo.get() == null) {
                        loadStateLive.value = EmptyViewHelper.EmptyViewState(3)
                    } else {
                        ToastUtils.showLong(it.msg)
                    }
                    resetSignal.postValue(0)
                    return@onSuccess
                }
                // A success with null data returns before the empty-view state is cleared and
                // before resetSignal, so the screen is left as it was.
                val entity = it.data ?: return@onSuccess
                // The no-argument state clears any empty or error view shown earlier.
                loadStateLive.value = EmptyViewHelper.EmptyViewState()

                studentId = entity.student_id
                entity.product.type?.let { type -> claType.set(type) }
                shareEntity = entity.share

                isBought.set(entity.is_bought)
                // Resetting playingId to -1 after a purchase stops the list loops below from
                // carrying the playing mark over to the refreshed resources.
                if (entity.is_bought == 1) {
                    playingId = -1
                    isBoughtLive.value = entity.is_bought

                }
                productInfo.set(entity.product)
                productLive.value = entity.product
                resetSignal.postValue(0)
                introLive.value = entity.product.intro
                materialsLive.value = entity.materials
                free.set(entity.is_free == 1)
                // Copies the product's is_bought onto every resource object before the modules are
                // published, so list items can read it directly.
                entity.related?.let { related ->
                    related.module?.let { module ->
                        module.forEach { itemEntity ->
                            itemEntity.resource?.forEach { resource ->
                                resource.is_bought = entity.is_bought
                            }
                        }
                        setRelatedModules(module)
                    }
                    productsLive.value = related.product
                    // 更新可播放的课程列表
                    related.module?.also { resource ->
                        // 用于播放界面资源切换
                        val playableResources = mutableListOf<MultiClaModuleDataEntity>()
                        // This list, used for switching resources on the playback screen, keeps
                        // every resource whose source_type is not 2. Example: resources with
                        // source types 1, 2, 1 and playingId 5, where the last has id 5, give a
                        // two-item list with that item flagged isPlaying = 1. The code only sets
                        // the flag and never clears it.
                        resource.filterNotNull().forEach {
                            it.resource?.filter { it.source_type != 2 }?.forEach {
                                if (it.id == playingId) {
                                    it.isPlaying = 1
                                }
                                playableResources.add(it)
                            }
                        }
                        // The bound list is cleared and refilled with only the is_free == 1
                        // resources. It can hold the same objects as the switching list, so an
                        // isPlaying flag set in one appears in both.
                        this@ClaDetailsViewModel.playableResources.clear()
                        resource.filterNotNull().forEach {
                            it.resource?.filter { it.is_free == 1 }?.forEach {
                                if (it.id == playingId) {
                                    it.isPlaying = 1
                                }
                                this@ClaDetailsViewModel.playableResources.add(it)
                            }
                        }
                        playableResourcesLive.value = playableResources

                    }
                }
                entity.product?.let { product -> imgUrlLive.value = product.img_url }
                // Overwrites any title set earlier by updateCurrentResource with the product name,
                // whatever the values of claType and isBought.
                playTitle.set(entity.product.product_name)
            }

            onFail {
                // Parse exceptions get no special handling; every failure takes the same path
                // below.
                if (it is JsonIOException || it is JSONException || it is IllegalStateException) {
                    // 解析类异常与其它异常处理相同
                }
                if (productInfo.get() == null) {
                    loadStateLive.value = EmptyViewHelper.EmptyViewState(3)
                } else {
                    ToastUtils.showLong("数据加载失败")
                }
                resetSignal.postValue(0)
                // Returns true here, while the onFail of submitOrder returns false; what the flag
                // changes is decided inside request.
                return@onFail true
            }
        }
    }

    fun submitOrder() {
        request<BaseModel<OrderSubmitResult>> {
            // productId must be a numeric string, since toInt() throws on anything else; the service
            // must also implement OrderApi or the cast throws.
            request { (getService() as OrderApi).submitOrder(productId.toInt()) }
            onSuccess {
                if (it.err == 0) {
                    it.data?.also { orderSubmitResult ->
                        if (orderSubmitResult.orderStatus == OrderStatus.DEAL.name) {
                            playingId = -1
                            isBought.set(1)
                            isBoughtLive.value = 1
                        }
                        // Adds the local class type, id and name to the server result before
                        // publishing it, and then reloads so the details show the new purchase
                        // state.
                        orderSubmitResult.claType = claType.get()
                        orderSubmitResult.productId = productId.toInt()
                        orderSubmitResult.productName = productInfo.get()?.product_name
                        orderResultLive.value = orderSubmitResult
                        loadClaData()
                    }
                } else {
                    // As in loadClaData, error 40001 goes to finishSignal; any other error shows
                    // the server message in a toast.
                    if (it.err == 40001) {
                        finishSignal.value = Unit
                    } else {
                        ToastUtils.showLong(it.msg)
                    }
                }
            }
            // 提交订单异常处理
            onFail {
                // Failures are only logged; no LiveData changes, so the order UI receives no
                // result.
                Logger.d("submitOrder error $it")
                false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Observable.interval fires at once and then every 30 seconds on its default computation
     * scheduler, so currentTime is called off the main thread. A report is sent only when a
     * resource is selected, studentId is positive, a baseline exists and at least 30 time units
     * have passed since it. Otherwise the baseline is reset to now and a placeholder is emitted.
     * Example: baseline 100 and now 160 sends a report and leaves the baseline at 100; baseline
     * 100 and now 120 moves the baseline to 120 and sends nothing.
     */
    fun startProgressReporting(currentTime: () -> Long, status:Int = 0, speed:Int = 0, source:Int = 1) {
        disposables.add(
                Observable.interval(0, 30, TimeUnit.SECONDS)
                        .flatMap {
                            val resourceId = currentResource?.course_round_resource_id
                            if (resourceId != null) {
                                if (studentId <= 0 || lastReportTime == 0L || currentTime() - lastReportTime < 30) {
                                    lastReportTime = currentTime()
                                    return@flatMap Observable.create<BaseModel<Any>>(NotSubmittedEmitter)
                                }
                                return@flatMap getService().logCourseProgress(
                                        studentId,
                                        resourceId,
                                        currentTime(),
                                        status,
                                        speed,
                                        source
                                ).doOnError { Log.w("ClaDetailsViewModel", "logCourseProgress failed", it) }
                                        .onErrorResumeNext(Observable.create(NotSubmittedEmitter))
                            }
                            Observable.create<BaseModel<Any>>(NotSubmittedEmitter)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Runs for real responses and for placeholders alike; placeholders
                            // show up here as result = 1.
                            Log.i("ClaDetailsViewModel", "successful studentId = $studentId courseId = ${currentResource?.course_round_resource_id} time = ${currentTime()} | result = ${it?.err}")
                        }, {
                            // 忽略错误
                        }, {
                            // The third callback runs only if the stream completes.
                            Log.e("ClaDetailsViewModel", "fail studentId = $studentId courseRoundResourceId = ${currentResource?.course_round_resource_id} currentTime = ${currentTime()}")
                        })

        )
    }

    /**
     * 没有提交数据就发射一条错误提示
     */
    private object NotSubmittedEmitter : ObservableOnSubscribe<BaseModel<Any>> {

        /**
         * Emits one BaseModel with err = 1 and never calls onComplete. The object keeps no state,
         * so a single shared instance serves every subscription.
         */
        override fun subscribe(emitter: ObservableEmitter<BaseModel<Any>>) {
            emitter.onNext(BaseModel<Any>().apply {
                err = 1
                msg = "未提交数据"
            })
        }

    }

}
