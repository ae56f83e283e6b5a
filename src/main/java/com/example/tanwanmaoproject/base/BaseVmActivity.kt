/*
 * Base activity that builds its view binding and ViewModel and then runs the subclass hooks in a
 * fixed order. It adds itself to AppManager on create and removes itself on destroy. It registers
 * with EventBus only when a @Subscribe method exists. It also offers helpers to hide the keyboard
 * and to switch a list and a loading animation.
 */
package com.example.tanwanmaoproject.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.ParameterizedType

/**
 * 页面基类：onCreate 里 getViewBinding → setContentView → ViewModel，
 * 然后依次 initView、initData、setListener、observe；有 @Subscribe 方法的页面自动注册 EventBus
 */
abstract class BaseVmActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB

    lateinit var mViewModel: VM

    abstract fun getViewBinding(): VB

    /** 默认取类声明里的第二个泛型参数 */
    @Suppress("UNCHECKED_CAST")
    open fun viewModelClass(): Class<VM> = typeArgument(javaClass, BaseVmActivity::class.java, 1) as Class<VM>

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    open fun observe() {}

    /**
     * The JVM names keep these functions from clashing with the getters of the lateinit
     * properties.
     */
    @JvmName("bindingOf")
    fun getMBinding(): VB = mBinding

    @JvmName("viewModelOf")
    fun getMViewModel(): VM = mViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is added before its binding exists, so AppManager lists it even if a later
        // step fails.
        AppManager.getInstance()?.addActivity(this)
        mBinding = getViewBinding()
        setContentView(mBinding.root)
        // Scoped to this activity, so the same ViewModel survives configuration changes.
        mViewModel = ViewModelProvider(this)[viewModelClass()]
        // EventBus throws when a class with no @Subscribe method registers, so registration
        // happens only when one is found.
        if (hasSubscriber(this)) EventBus.getDefault().register(this)
        initView()
        initData()
        setListener()
        observe()
    }

    override fun onDestroy() {
        // Unregisters only if registered, which matches the conditional register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        AppManager.getInstance()?.removeActivity(this)
        super.onDestroy()
    }

    /** 标题栏返回键（布局里 android:onClick="onBack"） */
    open fun onBack(view: View) {
        finish()
    }

    fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when no view has focus.
        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /** 加载中：显示加载动画和文字，隐藏列表 */
    fun showLoadingGif(list: View, gif: ImageView, tv: TextView) {
        list.visibility = View.GONE
        gif.visibility = View.VISIBLE
        tv.visibility = View.VISIBLE
    }

    /** 加载完成：隐藏加载动画和文字，显示列表 */
    fun hideLoadingGif(list: View, gif: ImageView, tv: TextView) {
        list.visibility = View.VISIBLE
        gif.visibility = View.GONE
        tv.visibility = View.GONE
    }

    @JvmName("showLoadingGifOf")
    fun View.showLoadingGif(gif: ImageView, tv: TextView) = showLoadingGif(this, gif, tv)

    @JvmName("hideLoadingGifOf")
    fun View.hideLoadingGif(gif: ImageView, tv: TextView) = hideLoadingGif(this, gif, tv)
}

/** 该对象的类（含父类）里是否有 EventBus 的 @Subscribe 方法 */
internal fun hasSubscriber(any: Any): Boolean {
    // The walk stops at Activity or Any, so framework classes are not scanned; declaredMethods
    // includes private ones in each subclass level.
    var cls: Class<*>? = any.javaClass
    while (cls != null && cls != Activity::class.java && cls != Any::class.java) {
        if (cls.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
        cls = cls.superclass
    }
    return false
}

/** 在类的继承链里找到 base 的泛型实参 */
internal fun typeArgument(start: Class<*>, base: Class<*>, index: Int): Class<*> {
    var cls: Class<*> = start
    // Climbs to the class that directly extends base, because only that class's generic superclass
    // holds the type arguments.
    while (cls.superclass != base) cls = cls.superclass
    val type = (cls.genericSuperclass as ParameterizedType).actualTypeArguments[index]
    // A parameterized argument such as Foo<Bar> is reduced to its raw class Foo.
    return (if (type is ParameterizedType) type.rawType else type) as Class<*>
}
