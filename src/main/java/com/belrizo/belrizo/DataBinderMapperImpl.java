/*
 * Maps Android layout resource ids and root-view tags to concrete ViewDataBinding classes for 35
 * layouts, and maps binding variable ids to their names. getDataBinder first turns an R.layout id
 * into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * against the one string that layout expects and builds the matching BindingImpl. getLayoutId goes
 * the other way, from tag string to R.layout id, through a separate HashMap. All tables are filled
 * in static initializers, so they are ready before any method reads them. The layout table, the
 * switch and the tag table must name the same layouts, or a layout found in one is rejected by
 * another.
 */
package com.belrizo.belrizo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.databinding.ActivityAdminFilesBindingImpl;
import com.belrizo.belrizo.databinding.ActivityAdminSettingsBindingImpl;
import com.belrizo.belrizo.databinding.ActivityChatConversationBindingImpl;
import com.belrizo.belrizo.databinding.ActivityDestinationsBindingImpl;
import com.belrizo.belrizo.databinding.ActivityDetailExpPayBindingImpl;
import com.belrizo.belrizo.databinding.ActivityEditProfileBindingImpl;
import com.belrizo.belrizo.databinding.ActivityFeedDetailBindingImpl;
import com.belrizo.belrizo.databinding.ActivityFlightDetailBindingImpl;
import com.belrizo.belrizo.databinding.ActivityHomeBindingImpl;
import com.belrizo.belrizo.databinding.ActivityItineraryDetailBindingImpl;
import com.belrizo.belrizo.databinding.ActivityLoginBindingImpl;
import com.belrizo.belrizo.databinding.ActivityNewEventBindingImpl;
import com.belrizo.belrizo.databinding.ActivityNewFlightBindingImpl;
import com.belrizo.belrizo.databinding.ActivityNewPollBindingImpl;
import com.belrizo.belrizo.databinding.ActivityNewPostBindingImpl;
import com.belrizo.belrizo.databinding.ActivityNewTravelBindingImpl;
import com.belrizo.belrizo.databinding.ActivityNewTripBindingImpl;
import com.belrizo.belrizo.databinding.ActivityOnBoardingBindingImpl;
import com.belrizo.belrizo.databinding.ActivityProfileBindingImpl;
import com.belrizo.belrizo.databinding.ActivityRegisterBindingImpl;
import com.belrizo.belrizo.databinding.ActivityShareLocationBindingImpl;
import com.belrizo.belrizo.databinding.ActivitySubGroupsBindingImpl;
import com.belrizo.belrizo.databinding.ActivitySurveyQuizBindingImpl;
import com.belrizo.belrizo.databinding.ActivityTravelerListBindingImpl;
import com.belrizo.belrizo.databinding.ActivityUserRequestsBindingImpl;
import com.belrizo.belrizo.databinding.ActivityViewAllAttendersBindingImpl;
import com.belrizo.belrizo.databinding.ActivityViewMapBindingImpl;
import com.belrizo.belrizo.databinding.FragmentAdminSettingsBindingImpl;
import com.belrizo.belrizo.databinding.FragmentChatBindingImpl;
import com.belrizo.belrizo.databinding.FragmentDialogFeedbackBindingImpl;
import com.belrizo.belrizo.databinding.FragmentFeedBindingImpl;
import com.belrizo.belrizo.databinding.FragmentItineraryBindingImpl;
import com.belrizo.belrizo.databinding.FragmentMenuBindingImpl;
import com.belrizo.belrizo.databinding.FragmentSoBindingImpl;
import com.belrizo.belrizo.databinding.FragmentTransitionTripDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state: every table is static and shared by all instances, so any number of
 * mappers give identical answers and cost only the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 35 with no gaps and no zero. SparseIntArray.get returns 0 for a
   * missing key, so 0 can only mean "not one of these layouts". Each constant appears once in the
   * static block below, once as a switch case, and its layout's tag string appears once in
   * InnerLayoutIdLookup. Adding a layout means touching all three.
   */
  private static final int LAYOUT_ACTIVITYADMINFILES = 1;

  private static final int LAYOUT_ACTIVITYADMINSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYCHATCONVERSATION = 3;

  private static final int LAYOUT_ACTIVITYDESTINATIONS = 4;

  private static final int LAYOUT_ACTIVITYDETAILEXPPAY = 5;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 6;

  private static final int LAYOUT_ACTIVITYFEEDDETAIL = 7;

  private static final int LAYOUT_ACTIVITYFLIGHTDETAIL = 8;

  private static final int LAYOUT_ACTIVITYHOME = 9;

  private static final int LAYOUT_ACTIVITYITINERARYDETAIL = 10;

  private static final int LAYOUT_ACTIVITYLOGIN = 11;

  private static final int LAYOUT_ACTIVITYNEWEVENT = 12;

  private static final int LAYOUT_ACTIVITYNEWFLIGHT = 13;

  private static final int LAYOUT_ACTIVITYNEWPOLL = 14;

  private static final int LAYOUT_ACTIVITYNEWPOST = 15;

  private static final int LAYOUT_ACTIVITYNEWTRAVEL = 16;

  private static final int LAYOUT_ACTIVITYNEWTRIP = 17;

  private static final int LAYOUT_ACTIVITYONBOARDING = 18;

  private static final int LAYOUT_ACTIVITYPROFILE = 19;

  private static final int LAYOUT_ACTIVITYREGISTER = 20;

  private static final int LAYOUT_ACTIVITYSHARELOCATION = 21;

  private static final int LAYOUT_ACTIVITYSUBGROUPS = 22;

  private static final int LAYOUT_ACTIVITYSURVEYQUIZ = 23;

  private static final int LAYOUT_ACTIVITYTRAVELERLIST = 24;

  private static final int LAYOUT_ACTIVITYUSERREQUESTS = 25;

  private static final int LAYOUT_ACTIVITYVIEWALLATTENDERS = 26;

  private static final int LAYOUT_ACTIVITYVIEWMAP = 27;

  private static final int LAYOUT_FRAGMENTADMINSETTINGS = 28;

  private static final int LAYOUT_FRAGMENTCHAT = 29;

  private static final int LAYOUT_FRAGMENTDIALOGFEEDBACK = 30;

  private static final int LAYOUT_FRAGMENTFEED = 31;

  private static final int LAYOUT_FRAGMENTITINERARY = 32;

  private static final int LAYOUT_FRAGMENTMENU = 33;

  private static final int LAYOUT_FRAGMENTSO = 34;

  /**
   * The highest local id, 35, also equals the number of layouts, which is why both lookup tables
   * are sized with 35.
   */
  private static final int LAYOUT_FRAGMENTTRANSITIONTRIPDIALOG = 35;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The capacity 35 matches the
   * 35 puts, so filling the table needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Runs once, when the class is initialized, before any getDataBinder call can read the table.
    // Put order does not matter, because SparseIntArray keeps its keys sorted. For example,
    // R.layout.activity_admin_files resolves to local id 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_admin_files, LAYOUT_ACTIVITYADMINFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_admin_settings, LAYOUT_ACTIVITYADMINSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_conversation, LAYOUT_ACTIVITYCHATCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_destinations, LAYOUT_ACTIVITYDESTINATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail_exp_pay, LAYOUT_ACTIVITYDETAILEXPPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_detail, LAYOUT_ACTIVITYFEEDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_detail, LAYOUT_ACTIVITYFLIGHTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_itinerary_detail, LAYOUT_ACTIVITYITINERARYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_event, LAYOUT_ACTIVITYNEWEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_flight, LAYOUT_ACTIVITYNEWFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_poll, LAYOUT_ACTIVITYNEWPOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_post, LAYOUT_ACTIVITYNEWPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_travel, LAYOUT_ACTIVITYNEWTRAVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_trip, LAYOUT_ACTIVITYNEWTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_on_boarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_location, LAYOUT_ACTIVITYSHARELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sub_groups, LAYOUT_ACTIVITYSUBGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_survey_quiz, LAYOUT_ACTIVITYSURVEYQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_traveler_list, LAYOUT_ACTIVITYTRAVELERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_requests, LAYOUT_ACTIVITYUSERREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_all_attenders, LAYOUT_ACTIVITYVIEWALLATTENDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_map, LAYOUT_ACTIVITYVIEWMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_admin_settings, LAYOUT_FRAGMENTADMINSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_feedback, LAYOUT_FRAGMENTDIALOGFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feed, LAYOUT_FRAGMENTFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_itinerary, LAYOUT_FRAGMENTITINERARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_so, LAYOUT_FRAGMENTSO);
    // The last of the 35 entries. A layout left out here makes getDataBinder return null for it,
    // even though a case and a tag entry exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transition_trip_dialog, LAYOUT_FRAGMENTTRANSITIONTRIPDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id this mapper does not own is absent from the table and yields 0. That skips the
    // whole block and returns null, so the caller can look elsewhere instead of getting an
    // exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only a known layout requires a tag. A view with no tag throws RuntimeException here
      // instead of returning null, so a misbuilt view fails loudly.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // localizedLayoutId can only hold a value the static block stored, 1 to 35, so it always
      // matches a case. Every case either returns a binding or throws, so nothing falls through to
      // the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADMINFILES: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String from
          // another layout, is simply unequal and leads to the exception below rather than to a
          // NullPointerException or a wrong binding class.
          if ("layout/activity_admin_files_0".equals(tag)) {
            return new ActivityAdminFilesBindingImpl(component, view);
          }
          // The message carries the received tag, so the mismatch can be read straight from the
          // exception: a view inflated from one layout but handed over with another layout's id
          // shows the other layout's tag here.
          throw new IllegalArgumentException("The tag for activity_admin_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADMINSETTINGS: {
          if ("layout/activity_admin_settings_0".equals(tag)) {
            return new ActivityAdminSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_admin_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATCONVERSATION: {
          if ("layout/activity_chat_conversation_0".equals(tag)) {
            return new ActivityChatConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDESTINATIONS: {
          if ("layout/activity_destinations_0".equals(tag)) {
            return new ActivityDestinationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_destinations is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILEXPPAY: {
          if ("layout/activity_detail_exp_pay_0".equals(tag)) {
            return new ActivityDetailExpPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_exp_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if ("layout/activity_edit_profile_0".equals(tag)) {
            return new ActivityEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDDETAIL: {
          if ("layout/activity_feed_detail_0".equals(tag)) {
            return new ActivityFeedDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTDETAIL: {
          if ("layout/activity_flight_detail_0".equals(tag)) {
            return new ActivityFlightDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYITINERARYDETAIL: {
          if ("layout/activity_itinerary_detail_0".equals(tag)) {
            return new ActivityItineraryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_itinerary_detail is invalid. Received: " + tag);
        }
        // Worked trace: layoutId R.layout.activity_login maps to local id 11, which selects this
        // case. Tag "layout/activity_login_0" then builds ActivityLoginBindingImpl. Tag
        // "layout/activity_home_0" with the same layoutId throws instead.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWEVENT: {
          if ("layout/activity_new_event_0".equals(tag)) {
            return new ActivityNewEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWFLIGHT: {
          if ("layout/activity_new_flight_0".equals(tag)) {
            return new ActivityNewFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWPOLL: {
          if ("layout/activity_new_poll_0".equals(tag)) {
            return new ActivityNewPollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_poll is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWPOST: {
          if ("layout/activity_new_post_0".equals(tag)) {
            return new ActivityNewPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_post is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWTRAVEL: {
          if ("layout/activity_new_travel_0".equals(tag)) {
            return new ActivityNewTravelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_travel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWTRIP: {
          if ("layout/activity_new_trip_0".equals(tag)) {
            return new ActivityNewTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_on_boarding_0".equals(tag)) {
            return new ActivityOnBoardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARELOCATION: {
          if ("layout/activity_share_location_0".equals(tag)) {
            return new ActivityShareLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBGROUPS: {
          if ("layout/activity_sub_groups_0".equals(tag)) {
            return new ActivitySubGroupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sub_groups is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSURVEYQUIZ: {
          if ("layout/activity_survey_quiz_0".equals(tag)) {
            return new ActivitySurveyQuizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_survey_quiz is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRAVELERLIST: {
          if ("layout/activity_traveler_list_0".equals(tag)) {
            return new ActivityTravelerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_traveler_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERREQUESTS: {
          if ("layout/activity_user_requests_0".equals(tag)) {
            return new ActivityUserRequestsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_requests is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWALLATTENDERS: {
          if ("layout/activity_view_all_attenders_0".equals(tag)) {
            return new ActivityViewAllAttendersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_all_attenders is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWMAP: {
          if ("layout/activity_view_map_0".equals(tag)) {
            return new ActivityViewMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_map is invalid. Received: " + tag);
        }
        // Fragment layouts follow exactly the same pattern as the activity layouts above. Only the
        // layout name inside the expected tag and the constructed class change.
        case  LAYOUT_FRAGMENTADMINSETTINGS: {
          if ("layout/fragment_admin_settings_0".equals(tag)) {
            return new FragmentAdminSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_admin_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGFEEDBACK: {
          if ("layout/fragment_dialog_feedback_0".equals(tag)) {
            return new FragmentDialogFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEED: {
          if ("layout/fragment_feed_0".equals(tag)) {
            return new FragmentFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITINERARY: {
          if ("layout/fragment_itinerary_0".equals(tag)) {
            return new FragmentItineraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_itinerary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSO: {
          if ("layout/fragment_so_0".equals(tag)) {
            return new FragmentSoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_so is invalid. Received: " + tag);
        }
        // Final case, local id 35. Any new layout needs a constant above 35, a table entry and a
        // case added after this one.
        case  LAYOUT_FRAGMENTTRANSITIONTRIPDIALOG: {
          if ("layout/fragment_transition_trip_dialog_0".equals(tag)) {
            return new FragmentTransitionTripDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transition_trip_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the 35 layouts, because every known id returns or
    // throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] below. A null or empty array returns null before the layout id is even
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: an unknown layout id gives 0 and skips straight to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. Later elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null. None of the 35 layouts is built from an
    // array of views, so a known layout with a tagged first view still yields no binding.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. This matches the convention that 0 means "no
    // layout".
    if (tag == null) {
      return 0;
    }
    // Looks up the exact tag strings that getDataBinder accepts. For example,
    // "layout/fragment_chat_0" gives R.layout.fragment_chat.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag this mapper does not know gives null from the map and becomes 0. The null check comes
    // before unboxing, so a missing entry can never throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a binding variable id into its name. Ids outside 0..10 return null, because
   * SparseArray.get gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup, so its entries are in place before this read. The
    // id is used as given, with no translation through the layout tables, because binding variable
    // ids and layout ids are separate key spaces.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns a new base-adapters mapper on each call. That mapper comes from the androidx data
    // binding library and is listed here as this mapper's one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built only when convertBrIdToString first reads sKeys,
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 11 equals the eleven ids 0 through 10 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 is the name "_all", which the data binding library reserves for a change to every
      // bindable property at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "currentCity");
      sKeys.put(2, "flight");
      sKeys.put(3, "isAdmin");
      sKeys.put(4, "itinerary");
      sKeys.put(5, "itineraryId");
      sKeys.put(6, "tripData");
      sKeys.put(7, "tripUser");
      sKeys.put(8, "utils");
      sKeys.put(9, "viewModel");
      // Added after the others, so it is out of alphabetical order: the Impls hard-code 0 to 9.
      sKeys.put(10, "noAddress");
    }
  }

  /**
   * Holder for the reverse table used only by getLayoutId. Like InnerBrLookup, it is initialized
   * on its first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root-view tag strings and values are R.layout ids. The capacity 35 is the
     * number of puts below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each key must be character-for-character the string compared in the matching switch case.
      // Otherwise getLayoutId and getDataBinder disagree about which tag belongs to a layout.
      sKeys.put("layout/activity_admin_files_0", R.layout.activity_admin_files);
      sKeys.put("layout/activity_admin_settings_0", R.layout.activity_admin_settings);
      sKeys.put("layout/activity_chat_conversation_0", R.layout.activity_chat_conversation);
      sKeys.put("layout/activity_destinations_0", R.layout.activity_destinations);
      sKeys.put("layout/activity_detail_exp_pay_0", R.layout.activity_detail_exp_pay);
      sKeys.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      sKeys.put("layout/activity_feed_detail_0", R.layout.activity_feed_detail);
      sKeys.put("layout/activity_flight_detail_0", R.layout.activity_flight_detail);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_itinerary_detail_0", R.layout.activity_itinerary_detail);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_new_event_0", R.layout.activity_new_event);
      sKeys.put("layout/activity_new_flight_0", R.layout.activity_new_flight);
      sKeys.put("layout/activity_new_poll_0", R.layout.activity_new_poll);
      sKeys.put("layout/activity_new_post_0", R.layout.activity_new_post);
      sKeys.put("layout/activity_new_travel_0", R.layout.activity_new_travel);
      sKeys.put("layout/activity_new_trip_0", R.layout.activity_new_trip);
      sKeys.put("layout/activity_on_boarding_0", R.layout.activity_on_boarding);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_share_location_0", R.layout.activity_share_location);
      sKeys.put("layout/activity_sub_groups_0", R.layout.activity_sub_groups);
      sKeys.put("layout/activity_survey_quiz_0", R.layout.activity_survey_quiz);
      sKeys.put("layout/activity_traveler_list_0", R.layout.activity_traveler_list);
      sKeys.put("layout/activity_user_requests_0", R.layout.activity_user_requests);
      sKeys.put("layout/activity_view_all_attenders_0", R.layout.activity_view_all_attenders);
      sKeys.put("layout/activity_view_map_0", R.layout.activity_view_map);
      sKeys.put("layout/fragment_admin_settings_0", R.layout.fragment_admin_settings);
      sKeys.put("layout/fragment_chat_0", R.layout.fragment_chat);
      sKeys.put("layout/fragment_dialog_feedback_0", R.layout.fragment_dialog_feedback);
      sKeys.put("layout/fragment_feed_0", R.layout.fragment_feed);
      sKeys.put("layout/fragment_itinerary_0", R.layout.fragment_itinerary);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_so_0", R.layout.fragment_so);
      // The last entry. This table and INTERNAL_LAYOUT_ID_LOOKUP each hold 35 layouts, listed in
      // the same order.
      sKeys.put("layout/fragment_transition_trip_dialog_0", R.layout.fragment_transition_trip_dialog);
    }
  }
}
