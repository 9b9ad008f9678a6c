/*
 * Resolves this module's layout resources to their generated data binding classes for the androidx
 * data binding runtime. A layout id is first turned into a local index from 1 to 33 through
 * LAYOUT_IDS. The root view's tag is then checked against the expected "layout/<name>_0" string,
 * and the matching binding class is constructed; layouts outside the table yield null. getLayoutId
 * runs the other way, from a tag string to a layout id, through the lazily built LayoutTagMap.
 * collectDependencies lists the mappers of two libraries so that their layouts can be bound too.
 */
package com.melsanor.kaoyan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.databinding.ClaDescriptFragmentBindingImpl;
import com.melsanor.kaoyan.databinding.ClaDetailsBinding2;
import com.melsanor.kaoyan.databinding.ClaDetailsRelatedBindingImpl;
import com.melsanor.kaoyan.databinding.ChapterTitleAltBinding;
import com.melsanor.kaoyan.databinding.ChapterTitleBinding;
import com.melsanor.kaoyan.databinding.ClaItemsFragmentBindingImpl;
import com.melsanor.kaoyan.databinding.CourseWordFragmentBindingImpl;
import com.melsanor.kaoyan.databinding.HomeFragmentBindingImpl;
import com.melsanor.kaoyan.databinding.ImageBindingImpl;
import com.melsanor.kaoyan.databinding.HomeBannerBindingImpl;
import com.melsanor.kaoyan.databinding.HomeOpenListBindingImpl;
import com.melsanor.kaoyan.databinding.HomeRecyclerBindingImpl;
import com.melsanor.kaoyan.databinding.HomeTabBindingImpl;
import com.melsanor.kaoyan.databinding.HomeTitledGridBindingImpl;
import com.melsanor.kaoyan.databinding.HomeTitledListBindingImpl;
import com.melsanor.kaoyan.databinding.ItemClaDetailsBindingImpl;
import com.melsanor.kaoyan.databinding.ItemClaDetailsItemParent01Binding;
import com.melsanor.kaoyan.databinding.ItemClaDetailsProduct01BindingImpl;
import com.melsanor.kaoyan.databinding.ItemClaDetailsWordBinding;
import com.melsanor.kaoyan.databinding.ItemClaItemsAudition01Binding;
import com.melsanor.kaoyan.databinding.ItemClaItemsChild01BindingImpl;
import com.melsanor.kaoyan.databinding.ItemHomePage07BindingImpl;
import com.melsanor.kaoyan.databinding.ItemHorChapterBindingImpl;
import com.melsanor.kaoyan.databinding.ItemOrderListBindingImpl;
import com.melsanor.kaoyan.databinding.ItemStudyListBindingImpl;
import com.melsanor.kaoyan.databinding.LiveCourseItemBindingImpl;
import com.melsanor.kaoyan.databinding.NoDataPageBindingImpl;
import com.melsanor.kaoyan.databinding.OrderListBindingImpl;
import com.melsanor.kaoyan.databinding.OrderSubmitDialogBindingImpl;
import com.melsanor.kaoyan.databinding.ShareDialogBindingImpl;
import com.melsanor.kaoyan.databinding.SkuItemBinding;
import com.melsanor.kaoyan.databinding.StudyPageBinding;
import com.melsanor.kaoyan.databinding.TitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding classes do not follow the layout names here: activity_cla_list builds
 * TitleBarBindingImpl and view_cla_details_shadow builds ItemClaDetailsBindingImpl. The switch in
 * getDataBinder is the only place that says which class a layout gets.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout ids to local indexes. SparseIntArray.get returns 0 for a missing key, which is
   * why the indexes start at 1 and 0 means "not a layout of this module". The initial capacity of
   * 33 matches the entry count.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(33);

  static {
    // Each index must match a case label in getDataBinder. Adding a layout means adding an entry
    // here, a case there and a tag in LayoutTagMap, all using the same layout name.
    LAYOUT_IDS.put(R.layout.activity_cla_details, 1);
    LAYOUT_IDS.put(R.layout.activity_cla_list, 2);
    LAYOUT_IDS.put(R.layout.activity_order_list, 3);
    LAYOUT_IDS.put(R.layout.activity_pay_successful, 4);
    LAYOUT_IDS.put(R.layout.dialog_share, 5);
    LAYOUT_IDS.put(R.layout.fragment_cla_descript, 6);
    LAYOUT_IDS.put(R.layout.fragment_cla_items, 7);
    LAYOUT_IDS.put(R.layout.fragment_course_word, 8);
    LAYOUT_IDS.put(R.layout.fragment_page, 9);
    LAYOUT_IDS.put(R.layout.fragment_study_layout, 10);
    LAYOUT_IDS.put(R.layout.home_head_sku_layout, 11);
    LAYOUT_IDS.put(R.layout.item_cla_details_descript_01, 12);
    LAYOUT_IDS.put(R.layout.item_cla_details_descript_02, 13);
    LAYOUT_IDS.put(R.layout.item_cla_details_item_parent_01, 14);
    LAYOUT_IDS.put(R.layout.item_cla_details_product_01, 15);
    LAYOUT_IDS.put(R.layout.item_cla_details_word, 16);
    LAYOUT_IDS.put(R.layout.item_cla_items_audition_01, 17);
    LAYOUT_IDS.put(R.layout.item_cla_items_child_01, 18);
    LAYOUT_IDS.put(R.layout.item_cla_items_parent_01, 19);
    LAYOUT_IDS.put(R.layout.item_home_page_01, 20);
    LAYOUT_IDS.put(R.layout.item_home_page_02, 21);
    LAYOUT_IDS.put(R.layout.item_home_page_03, 22);
    LAYOUT_IDS.put(R.layout.item_home_page_04, 23);
    LAYOUT_IDS.put(R.layout.item_home_page_05, 24);
    LAYOUT_IDS.put(R.layout.item_home_page_06, 25);
    LAYOUT_IDS.put(R.layout.item_home_page_06_rv, 26);
    LAYOUT_IDS.put(R.layout.item_home_page_07, 27);
    LAYOUT_IDS.put(R.layout.item_home_page_07_rv, 28);
    LAYOUT_IDS.put(R.layout.item_hor_chapter_rv_01, 29);
    LAYOUT_IDS.put(R.layout.item_order_list_01, 30);
    LAYOUT_IDS.put(R.layout.item_study_list_01, 31);
    LAYOUT_IDS.put(R.layout.no_data_page, 32);
    LAYOUT_IDS.put(R.layout.view_cla_details_shadow, 33);
  }

  /**
   * Called with the inflated root view of a layout. It returns a new binding for that view, throws
   * when the tag is absent or not the expected one, and returns null for layouts this module does
   * not map.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_page gives 9, which builds HomeFragmentBindingImpl below. A
    // layout id from another module gives 0 and goes straight to the final return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // Only indexes above 0 reach the tag checks, so foreign layout ids are never required to carry
    // a tag.
    if(localizedLayoutId > 0) {
      // Only the root's tag is read. A missing tag is an error rather than a null result, because
      // the layout id already shows that the view belongs to this module.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string through equals. Any other tag, including one for
      // a different layout, throws IllegalArgumentException naming the expected layout and the tag
      // received.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_cla_details_0".equals(tag)) {
            return new ClaDetailsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cla_details is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_cla_list_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cla_list is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_order_list_0".equals(tag)) {
            return new OrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_list is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_pay_successful_0".equals(tag)) {
            return new OrderSubmitDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_successful is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/dialog_share_0".equals(tag)) {
            return new ShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_cla_descript_0".equals(tag)) {
            return new ClaDescriptFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cla_descript is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_cla_items_0".equals(tag)) {
            return new ClaItemsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cla_items is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_course_word_0".equals(tag)) {
            return new CourseWordFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course_word is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_page_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page is invalid. Received: " + tag);
        }
        // Some classes here, like StudyPageBinding, lack the Impl suffix; the class built is
        // whatever the case names, always with the same (component, view) arguments.
        case  10: {
          if("layout/fragment_study_layout_0".equals(tag)) {
            return new StudyPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_layout is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/home_head_sku_layout_0".equals(tag)) {
            return new SkuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_head_sku_layout is invalid. Received: " + tag);
        }
        // The two descript layouts build different classes, ChapterTitleBinding and
        // ChapterTitleAltBinding. A view inflated from one of them cannot be bound as the other,
        // because its tag fails the equals check.
        case  12: {
          if("layout/item_cla_details_descript_01_0".equals(tag)) {
            return new ChapterTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_details_descript_01 is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/item_cla_details_descript_02_0".equals(tag)) {
            return new ChapterTitleAltBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_details_descript_02 is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/item_cla_details_item_parent_01_0".equals(tag)) {
            return new ItemClaDetailsItemParent01Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_details_item_parent_01 is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/item_cla_details_product_01_0".equals(tag)) {
            return new ItemClaDetailsProduct01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_details_product_01 is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/item_cla_details_word_0".equals(tag)) {
            return new ItemClaDetailsWordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_details_word is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/item_cla_items_audition_01_0".equals(tag)) {
            return new ItemClaItemsAudition01Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_items_audition_01 is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/item_cla_items_child_01_0".equals(tag)) {
            return new ItemClaItemsChild01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_items_child_01 is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/item_cla_items_parent_01_0".equals(tag)) {
            // item_cla_items_parent_01 maps to ClaDetailsRelatedBindingImpl rather than a class
            // named after the layout, so this pairing has to stay in step with index 19 in
            // LAYOUT_IDS.
            return new ClaDetailsRelatedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cla_items_parent_01 is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/item_home_page_01_0".equals(tag)) {
            return new HomeBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_01 is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/item_home_page_02_0".equals(tag)) {
            return new HomeRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_02 is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/item_home_page_03_0".equals(tag)) {
            return new HomeTitledListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_03 is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/item_home_page_04_0".equals(tag)) {
            return new HomeTitledGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_04 is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/item_home_page_05_0".equals(tag)) {
            return new HomeTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_05 is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/item_home_page_06_0".equals(tag)) {
            return new HomeOpenListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_06 is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/item_home_page_06_rv_0".equals(tag)) {
            return new LiveCourseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_06_rv is invalid. Received: " + tag);
        }
        case  27: {
          if("layout/item_home_page_07_0".equals(tag)) {
            return new ItemHomePage07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_07 is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/item_home_page_07_rv_0".equals(tag)) {
            return new ImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_07_rv is invalid. Received: " + tag);
        }
        case  29: {
          if("layout/item_hor_chapter_rv_01_0".equals(tag)) {
            return new ItemHorChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hor_chapter_rv_01 is invalid. Received: " + tag);
        }
        case  30: {
          if("layout/item_order_list_01_0".equals(tag)) {
            return new ItemOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_list_01 is invalid. Received: " + tag);
        }
        case  31: {
          if("layout/item_study_list_01_0".equals(tag)) {
            return new ItemStudyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_study_list_01 is invalid. Received: " + tag);
        }
        case  32: {
          if("layout/no_data_page_0".equals(tag)) {
            return new NoDataPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_data_page is invalid. Received: " + tag);
        }
        case  33: {
          if("layout/view_cla_details_shadow_0".equals(tag)) {
            // The last index, 33, pairs view_cla_details_shadow with ItemClaDetailsBindingImpl; a
            // new layout would take index 34 in LAYOUT_IDS and a matching case here.
            return new ItemClaDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_cla_details_shadow is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in LAYOUT_IDS, since every case either returns or
    // throws. The null lets the data binding runtime look for the layout in other mappers, such as
    // those from collectDependencies.
    return null;
  }

  /**
   * This overload is for layouts whose binding spans several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, with the same null rule as the single-view overload.
      // No binding is constructed here, so every path that does not throw ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id, where 0 means unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching LayoutTagMap, so the map's static initializer does not
    // run for it.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/no_data_page_0" gives R.layout.no_data_page. A tag without the "_0" suffix,
    // or one from another module, is absent and gives 0 through the null check, which also keeps a
    // null Integer from being unboxed.
    Integer tmpVal = LayoutTagMap.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }



  @Override
  public String convertBrIdToString(int localId) {
    // No BR class is generated in this build, so no variable id has a name to give.
    return null;
  }

  /**
   * Returns a new list on each call, holding the mapper of the androidx base adapters module and
   * the one from com.chad.library. The runtime consults these for layouts that this mapper returns
   * null for.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag table in a nested class so that it is built only on first use. Java initialises
   * the class, and runs its static block, when getLayoutId first reads TAG_TO_LAYOUT_ID.
   */
  private static class LayoutTagMap {
    /**
     * Holds 33 entries, one for each LAYOUT_IDS entry. Each key must equal, character for
     * character, a tag string tested in getDataBinder, including the "_0" suffix.
     */
    static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(33);

    static {
      // Unlike LAYOUT_IDS, this table has no index numbers to keep in step; each tag maps directly
      // to its R.layout id.
      TAG_TO_LAYOUT_ID.put("layout/activity_cla_details_0", R.layout.activity_cla_details);
      TAG_TO_LAYOUT_ID.put("layout/activity_cla_list_0", R.layout.activity_cla_list);
      TAG_TO_LAYOUT_ID.put("layout/activity_order_list_0", R.layout.activity_order_list);
      TAG_TO_LAYOUT_ID.put("layout/activity_pay_successful_0", R.layout.activity_pay_successful);
      TAG_TO_LAYOUT_ID.put("layout/dialog_share_0", R.layout.dialog_share);
      TAG_TO_LAYOUT_ID.put("layout/fragment_cla_descript_0", R.layout.fragment_cla_descript);
      TAG_TO_LAYOUT_ID.put("layout/fragment_cla_items_0", R.layout.fragment_cla_items);
      TAG_TO_LAYOUT_ID.put("layout/fragment_course_word_0", R.layout.fragment_course_word);
      TAG_TO_LAYOUT_ID.put("layout/fragment_page_0", R.layout.fragment_page);
      TAG_TO_LAYOUT_ID.put("layout/fragment_study_layout_0", R.layout.fragment_study_layout);
      TAG_TO_LAYOUT_ID.put("layout/home_head_sku_layout_0", R.layout.home_head_sku_layout);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_details_descript_01_0", R.layout.item_cla_details_descript_01);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_details_descript_02_0", R.layout.item_cla_details_descript_02);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_details_item_parent_01_0", R.layout.item_cla_details_item_parent_01);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_details_product_01_0", R.layout.item_cla_details_product_01);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_details_word_0", R.layout.item_cla_details_word);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_items_audition_01_0", R.layout.item_cla_items_audition_01);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_items_child_01_0", R.layout.item_cla_items_child_01);
      TAG_TO_LAYOUT_ID.put("layout/item_cla_items_parent_01_0", R.layout.item_cla_items_parent_01);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_01_0", R.layout.item_home_page_01);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_02_0", R.layout.item_home_page_02);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_03_0", R.layout.item_home_page_03);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_04_0", R.layout.item_home_page_04);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_05_0", R.layout.item_home_page_05);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_06_0", R.layout.item_home_page_06);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_06_rv_0", R.layout.item_home_page_06_rv);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_07_0", R.layout.item_home_page_07);
      TAG_TO_LAYOUT_ID.put("layout/item_home_page_07_rv_0", R.layout.item_home_page_07_rv);
      TAG_TO_LAYOUT_ID.put("layout/item_hor_chapter_rv_01_0", R.layout.item_hor_chapter_rv_01);
      TAG_TO_LAYOUT_ID.put("layout/item_order_list_01_0", R.layout.item_order_list_01);
      TAG_TO_LAYOUT_ID.put("layout/item_study_list_01_0", R.layout.item_study_list_01);
      TAG_TO_LAYOUT_ID.put("layout/no_data_page_0", R.layout.no_data_page);
      // A layout added to LAYOUT_IDS and to the switch also needs its tag here, or getLayoutId
      // returns 0 for it.
      TAG_TO_LAYOUT_ID.put("layout/view_cla_details_shadow_0", R.layout.view_cla_details_shadow);
    }
  }
}
