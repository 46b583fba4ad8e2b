/*
 * Builds one ViewPager page per banner entry, each an inflated layout whose image is loaded by
 * Glide from the banner's url. Taps on a page's image go to the listener set with
 * setOnImageSelectedListener. Because instantiateItem hands the page view itself back as the page
 * key, isViewFromObject compares by identity and destroyItem removes that same view from the
 * container.
 */
package com.caldabex.driver.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.caldabex.driver.R

public class AdPagerAdapter(context: Context,banners: List<BannerListItem?>) :
    PagerAdapter() {

    var context: Context
    var banners :  List<BannerListItem?>
    private var mClickListener: ImageSelectedListener? = null

    init {
        this.context = context
        this.banners = banners
    }

    override fun getCount(): Int {
        println("pager.size" +banners.size)
        return banners.size
    }

    public interface ImageSelectedListener {
        fun onImageSelected(adData: BannerListItem?)
    }

    fun setOnImageSelectedListener(mClickListener: ImageSelectedListener) {
        this.mClickListener = mClickListener
    }

    /**
     * The key returned by instantiateItem is the page view itself, so a page matches its view only
     * when they are the same object.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    /**
     * PagerAdapter's default answer is POSITION_UNCHANGED, so pages already built are kept after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.layout_pager_item,
            container, false );
        val im_view: ImageView = view.findViewById(R.id.imageView_adbanner)

        println("adbannerCount 4" +banners.get(position)?.bannerurl)
        // A null entry or a null url leaves the image empty, but the page is still added.
        if( banners.get(position)?.bannerurl != null) {
            println("adbannerCount 5" +banners.get(position)?.bannerurl)
            Glide.with(context).load(banners.get(position)?.bannerurl)
                .into(im_view);
        }
        container.addView(view);

        // The listener is read when the tap happens, so a listener set after the page was built
        // still gets the tap; null entries are never reported.
        im_view.setOnClickListener({

            if (null != mClickListener && banners.get(position) != null) {
                mClickListener?.onImageSelected( banners.get(position))
            }

        })
        return view;

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        // The cast holds because instantiateItem returns the inflated View as the key.
        container.removeView(`object` as View)
    }

}
