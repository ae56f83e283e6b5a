/*
 * Base fragment that takes its view from getViewBinding and, once the view exists, creates the
 * ViewModel, registers with EventBus when a @Subscribe method exists, and runs initView, initData,
 * setListener and observe in that order. EventBus is unregistered when the view is destroyed. It
 * also offers the same list and loading-animation switches as the activity base.
 */
package com.example.tanwanmaoproject.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus

/**
 * Fragment 基类：onCreateView 返回 getViewBinding().root，视图创建后依次 initView、initData、setListener、observe
 */
abstract class BaseVmFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    lateinit var mBinding: VB

    lateinit var mViewModel: VM

    abstract fun getViewBinding(): VB

    @Suppress("UNCHECKED_CAST")
    open fun viewModelClass(): Class<VM> = typeArgument(javaClass, BaseVmFragment::class.java, 1) as Class<VM>

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    open fun observe() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getViewBinding gets no inflater or container, so the subclass inflates the binding
        // itself.
        mBinding = getViewBinding()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment rather than its activity, so it is not shared with the host or
        // sibling fragments.
        mViewModel = ViewModelProvider(this)[viewModelClass()]
        // The isRegistered check stops a second register, which EventBus rejects, when
        // onViewCreated runs again for the same fragment.
        if (hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
        setListener()
        observe()
    }

    override fun onDestroyView() {
        // Unregistering when the view is destroyed pairs with registering when it is created, so a
        // fragment kept on the back stack gets no events while it has no view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun showLoadingGif(list: View, gif: ImageView, tv: TextView) {
        list.visibility = View.GONE
        gif.visibility = View.VISIBLE
        tv.visibility = View.VISIBLE
    }

    fun hideLoadingGif(list: View, gif: ImageView, tv: TextView) {
        list.visibility = View.VISIBLE
        gif.visibility = View.GONE
        tv.visibility = View.GONE
    }
}
