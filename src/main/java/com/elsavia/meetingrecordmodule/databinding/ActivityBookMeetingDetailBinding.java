package com.elsavia.meetingrecordmodule.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the meeting-detail screen and the BookMeetingDetailEntity they show. Each
 * view is a final public field, so callers can reach it directly. The subclass supplies the
 * binding logic and decides what each view displays.
 */
public abstract class ActivityBookMeetingDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout relativeLayoutTop;
  @NonNull
  public final android.widget.LinearLayout linearLayoutBottom;
  @NonNull
  public final android.widget.Button actionButton;
  @NonNull
  public final android.widget.LinearLayout linearLayoutHeader;
  /**
   * This is an included layout's binding, not a plain view. It is tied to this binding in the
   * constructor, so it is rebound together with the rest of the screen.
   */
  @NonNull
  public final com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding bookMeetingDetailHeader;
  @NonNull
  public final android.widget.ImageView imageIcon;
  @NonNull
  public final android.widget.LinearLayout layoutFirst;
  @NonNull
  public final android.widget.LinearLayout linearLayoutOne;
  @NonNull
  public final android.widget.LinearLayout linearLayoutTwo;
  @NonNull
  public final android.widget.LinearLayout linearLayoutThree;
  @NonNull
  public final android.widget.LinearLayout layoutSecond;
  @NonNull
  public final android.widget.LinearLayout linearLayoutFour;
  @NonNull
  public final android.widget.LinearLayout linearLayoutFive;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView memberList;
  @NonNull
  public final android.widget.LinearLayout linearLayoutSix;
  @NonNull
  public final android.widget.RelativeLayout relativeLayoutMiddle;
  @NonNull
  public final android.widget.LinearLayout layoutThird;
  @NonNull
  public final android.widget.LinearLayout linearLayoutSeven;
  @NonNull
  public final android.widget.ScrollView contentScroll;
  @NonNull
  public final android.widget.TextView textViewOne;
  @NonNull
  public final android.widget.TextView textViewTwo;
  @NonNull
  public final android.widget.TextView textViewThree;
  @NonNull
  public final android.widget.TextView textViewFour;
  @NonNull
  public final android.widget.TextView textViewFive;
  @NonNull
  public final android.widget.TextView textViewSix;
  @NonNull
  public final android.widget.TextView textViewSeven;
  @NonNull
  public final android.widget.TextView textViewEight;
  @NonNull
  public final android.widget.TextView textViewNine;
  @NonNull
  public final android.widget.TextView textViewTen;
  @NonNull
  public final android.widget.TextView textViewEleven;
  @NonNull
  public final android.widget.TextView textViewTwelve;
  @NonNull
  public final android.widget.TextView textViewThirteen;
  @NonNull
  public final android.widget.TextView textViewFourteen;
  @NonNull
  public final android.widget.TextView textViewFifteen;
  @NonNull
  public final android.widget.TextView textViewSixteen;
  @NonNull
  public final android.widget.TextView textViewSeventeen;
  @NonNull
  public final android.view.View viewOne;
  @NonNull
  public final android.view.View viewTwo;
  @NonNull
  public final android.view.View viewThree;
  @NonNull
  public final android.view.View viewFour;
  @NonNull
  public final android.view.View viewFive;
  @NonNull
  public final android.view.View viewSix;
  @NonNull
  public final android.view.View viewSeven;
  @NonNull
  public final android.view.View viewEight;
  @NonNull
  public final android.view.View viewNine;
  @Bindable
  protected com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity bookMeetingDetail;

  /**
   * Every view arrives already located and cast, and each argument is stored as-is in a final
   * field. Its position in this long parameter list must match the subclass's call, because
   * arguments of the same type can be swapped without any error at compile time.
   */
  protected ActivityBookMeetingDetailBinding(DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount, android.widget.RelativeLayout relativeLayoutTop, android.widget.LinearLayout linearLayoutBottom, android.widget.Button actionButton, android.widget.LinearLayout linearLayoutHeader, com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding bookMeetingDetailHeader, android.widget.ImageView imageIcon, android.widget.LinearLayout layoutFirst, android.widget.LinearLayout linearLayoutOne, android.widget.LinearLayout linearLayoutTwo, android.widget.LinearLayout linearLayoutThree, android.widget.LinearLayout layoutSecond, android.widget.LinearLayout linearLayoutFour, android.widget.LinearLayout linearLayoutFive, androidx.recyclerview.widget.RecyclerView memberList, android.widget.LinearLayout linearLayoutSix, android.widget.RelativeLayout relativeLayoutMiddle, android.widget.LinearLayout layoutThird, android.widget.LinearLayout linearLayoutSeven, android.widget.ScrollView contentScroll, android.widget.TextView textViewOne, android.widget.TextView textViewTwo, android.widget.TextView textViewThree, android.widget.TextView textViewFour, android.widget.TextView textViewFive, android.widget.TextView textViewSix, android.widget.TextView textViewSeven, android.widget.TextView textViewEight, android.widget.TextView textViewNine, android.widget.TextView textViewTen, android.widget.TextView textViewEleven, android.widget.TextView textViewTwelve, android.widget.TextView textViewThirteen, android.widget.TextView textViewFourteen, android.widget.TextView textViewFifteen, android.widget.TextView textViewSixteen, android.widget.TextView textViewSeventeen, android.view.View viewOne, android.view.View viewTwo, android.view.View viewThree, android.view.View viewFour, android.view.View viewFive, android.view.View viewSix, android.view.View viewSeven, android.view.View viewEight, android.view.View viewNine) {
    // localFieldCount sets how many observed fields the subclass can register. It is fixed here
    // for the lifetime of the binding.
    super(bindingComponent, root_, localFieldCount);
    this.relativeLayoutTop = relativeLayoutTop;
    this.linearLayoutBottom = linearLayoutBottom;
    this.actionButton = actionButton;
    this.linearLayoutHeader = linearLayoutHeader;
    this.bookMeetingDetailHeader = bookMeetingDetailHeader;
    // Links the include to this binding so that its rebind requests go through this one. It must
    // come after the assignment above, since it uses the field.
    setContainedBinding(this.bookMeetingDetailHeader);
    this.imageIcon = imageIcon;
    this.layoutFirst = layoutFirst;
    this.linearLayoutOne = linearLayoutOne;
    this.linearLayoutTwo = linearLayoutTwo;
    this.linearLayoutThree = linearLayoutThree;
    this.layoutSecond = layoutSecond;
    this.linearLayoutFour = linearLayoutFour;
    this.linearLayoutFive = linearLayoutFive;
    this.memberList = memberList;
    this.linearLayoutSix = linearLayoutSix;
    this.relativeLayoutMiddle = relativeLayoutMiddle;
    this.layoutThird = layoutThird;
    this.linearLayoutSeven = linearLayoutSeven;
    this.contentScroll = contentScroll;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.textViewSeven = textViewSeven;
    this.textViewEight = textViewEight;
    this.textViewNine = textViewNine;
    this.textViewTen = textViewTen;
    this.textViewEleven = textViewEleven;
    this.textViewTwelve = textViewTwelve;
    this.textViewThirteen = textViewThirteen;
    this.textViewFourteen = textViewFourteen;
    this.textViewFifteen = textViewFifteen;
    this.textViewSixteen = textViewSixteen;
    this.textViewSeventeen = textViewSeventeen;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.viewThree = viewThree;
    this.viewFour = viewFour;
    this.viewFive = viewFive;
    this.viewSix = viewSix;
    this.viewSeven = viewSeven;
    this.viewEight = viewEight;
    this.viewNine = viewNine;
  }
}
