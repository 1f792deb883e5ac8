/*
 * Maps an integer card type to a freshly built card view for the list adapter framework, through
 * the CardFactory interface it implements. Callers reach the single shared factory through
 * getInstance() and call either createCard or createCardView. createCard always forwards to
 * createCardView with customUI set to false. No card is cached, so every call builds a new view,
 * and a type with no matching case gets an empty card rather than null.
 */
package app.home.ui;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.card.AccountAddressCardImpl;
import com.galvivo.card.AccountAddressSelectedCardImpl;
import com.galvivo.card.AccountWithdrawCardImpl;
import com.galvivo.card.ChannelItemCardImpl;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.card.CommentDetailReplyCardImpl;
import com.galvivo.card.CommentLeftRoomCardImpl;
import com.galvivo.card.CommentRoomCardImpl;
import com.galvivo.card.DownloadAriaMovieCardImpl;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.card.DownloadMovieGroupCardImpl;
import com.galvivo.card.DownloadVideoCardImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.card.FeedGridCardImpl;
import com.galvivo.card.FeedIndexActorsCardImpl;
import com.galvivo.card.FeedIndexActorsItem2CardImpl;
import com.galvivo.card.FeedIndexActorsItemCardImpl;
import com.galvivo.card.FeedIndexClassesCardImpl;
import com.galvivo.card.FeedIndexClassesItem2CardImpl;
import com.galvivo.card.FeedIndexClassesItemCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.card.FeedIndexDynamicItemViewCard0;
import com.galvivo.card.FeedIndexDynamicItemViewCard1;
import com.galvivo.card.FeedIndexDynamicItemViewCard2;
import com.galvivo.card.FeedIndexHitsCardImpl;
import com.galvivo.card.FeedIndexTopicsCardImpl;
import com.galvivo.card.FeedSearchLayoutCardImpl;
import com.galvivo.card.FeedSpotViewCardImpl;
import com.galvivo.card.FeedViewPagerCardImpl;
import com.galvivo.card.FeedbackItemCardImpl;
import com.galvivo.card.FeedbackReplyCardImpl;
import com.galvivo.card.FindMovieItemCardImpl;
import com.galvivo.card.FlowAdvCardImpl;
import com.galvivo.card.FollowDramaCardImpl;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.card.IntegralCenterCardImpl;
import com.galvivo.card.IntegralDetailsCardImpl;
import com.galvivo.card.InviteItemCardImpl;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.card.ListPlayerVideoCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.card.MovieItemCardOfHorizonImpl;
import com.galvivo.card.MovieItemCardOfPortraitImpl;
import com.galvivo.card.MyCommentReplyCardImpl;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.card.PlanetMovieCardImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.card.RoomIdCardImpl;
import com.galvivo.card.RoomIdHeadImpl;
import com.galvivo.card.RoomListCardImpl;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.card.SearchRecommendItemCardImpl;
import com.galvivo.card.SearchVideoCardImpl;
import com.galvivo.card.TaskCenterItemCardImpl;
import com.galvivo.card.TaskCenterTitleItemCardImpl;
import com.galvivo.card.ThemeCenterCardImpl;
import com.galvivo.card.ThunderMovieCardImpl;
import com.galvivo.card.ThunderUnkownCardImpl;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.card.WebHotSearchCardImpl;
import com.galvivo.card.WebSearchHistoryCardImpl;

public class CardViewFactory implements CardFactory<CardItemData, AbsCardItemView> {
    /**
     * Holds the lazily created factory; it stays null until the first getInstance() call and is
     * then reused by every later caller.
     */
    private static CardViewFactory instance;

    public static CardViewFactory getInstance() {
        // The outer null check lets calls after the first skip the lock entirely. The inner check,
        // done while holding the class lock, stops a second thread that also saw null from
        // building another factory once the first has assigned one.
        if (instance == null) {
            synchronized (CardViewFactory.class) {
                if (instance == null) {
                    instance = new CardViewFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public AbsCardItemView createCard(Context context, int cardType) {
        // Passing false here means that, through this entry point, card type 800 is always built
        // with customUI off; every other type ignores the flag.
        return createCardView(context, cardType, false);
    }

    // 根据卡片类型创建对应的卡片视图，未知类型返回空卡片
    @Override
    public AbsCardItemView createCardView(Context context, int cardType, boolean customUI) {
        // Each case builds a new view and returns it at once, so no case falls through into
        // another except the grouped labels below. The labels are not in numeric order, but a
        // switch matches by value, so the order has no effect. Types 8, 18, 19 and 22, and any
        // number not listed, reach the default branch. A new type needs a number not already used
        // here, because duplicate case labels do not compile.
        switch (cardType) {
            // Type 0 and the default branch produce the same empty card, so an explicit 0 and an
            // unknown type look alike to the caller.
            case 0:
                return new EmptyCardImpl(context);
            case 1:
                return new FeedViewPagerCardImpl(context);
            case 2:
                return new FeedCarouseImageCardImpl(context);
            case 3:
                return new FeedGridCardImpl(context);
            case 4:
                return new FeedSearchLayoutCardImpl(context);
            case 5:
                return new FlowAdvCardImpl(context);
            case 6:
                return new FeedSpotViewCardImpl(context);
            case 7:
                return new PlanetMovieCardImpl(context);
            // 700 sits outside the 0–70 run but is matched like any other label; it must not
            // collide with the 800-range movie item types.
            case 700:
                return new PlanetMovie2CardImpl(context);
            case 9:
                return new SearchMovieCardImpl(context);
            case 10:
                return new SearchVideoCardImpl(context);
            case 11:
                return new FavoriteMovieCardImpl(context);
            case 12:
                return new FavoriteVideoCardImpl(context);
            case 13:
                return new RecordMovieCardImpl(context);
            case 14:
                return new RecordVideoCardImpl(context);
            case 21:
                return new ThunderMovieCardImpl(context);
            case 15:
                return new InviteTitleCardImpl(context);
            case 16:
                return new InviteItemCardImpl(context);
            case 17:
                return new ChannelItemCardImpl(context);
            case 23:
                return new ThunderUnkownCardImpl(context);
            case 24:
                return new WebHistoryCardImpl(context);
            case 25:
                return new WebFavoriteCardImpl(context);
            case 26:
                return new WebSearchHistoryCardImpl(context);
            case 27:
                return new WebHotSearchCardImpl(context);
            case 28:
                return new CommentCardImpl(context);
            case 29:
                return new CommentDetailReplyCardImpl(context);
            case 30:
                return new ListPlayerVideoCardImpl(context);
            case 31:
                return new FeedIndexActorsCardImpl(context);
            case 32:
                return new FeedIndexDynamicCardImpl(context);
            case 33:
                return new FeedIndexHitsCardImpl(context);
            case 34:
                return new FeedIndexClassesCardImpl(context);
            case 35:
                return new FeedIndexActorsItemCardImpl(context);
            case 36:
                return new FeedIndexClassesItemCardImpl(context);
            case 37:
                return new FeedIndexActorsItem2CardImpl(context);
            case 38:
                return new FeedIndexClassesItem2CardImpl(context);
            case 39:
                return new FeedIndexDynamicItemViewCard0(context);
            case 40:
                return new FeedIndexDynamicItemViewCard1(context);
            case 41:
                return new FeedIndexDynamicItemViewCard2(context);
            case 42:
                return new FeedIndexTopicsCardImpl(context);
            case 43:
                return new FindMovieItemCardImpl(context);
            case 44:
                return new FeedbackItemCardImpl(context);
            case 45:
                return new LiveRoomCardImpl(context);
            case 46:
                return new TaskCenterItemCardImpl(context);
            case 47:
                return new TaskCenterTitleItemCardImpl(context);
            case 48:
                return new FollowDramaCardImpl(context);
            case 49:
                return new FunctionEnterItemCardImpl(context);
            case 50:
                return new AccountAddressCardImpl(context);
            case 51:
                return new AccountAddressSelectedCardImpl(context);
            case 52:
                return new AccountWithdrawCardImpl(context);
            case 53:
                return new DownloadAriaMovieCardImpl(context);
            case 54:
                return new DownloadAriaOtherCardImpl(context);
            // Three types share one class, and cardType is passed on so the instance knows which
            // one it was built for. For example, 57 yields EpisodeSelectorCardImpl(context, 57)
            // and 60 yields EpisodeSelectorCardImpl(context, 60).
            case 55:
            case 57:
            case 60:
                return new EpisodeSelectorCardImpl(context, cardType);
            case 56:
                return new DownloadVideoCardImpl(context);
            // Builds the same class as type 53, but through the two-argument constructor with
            // true, so 53 and 58 produce differently configured instances of one card.
            case 58:
                return new DownloadAriaMovieCardImpl(context, true);
            case 59:
                return new DownloadMovieGroupCardImpl(context);
            case 61:
                return new MyCommentReplyCardImpl(context);
            case 62:
                return new FeedbackReplyCardImpl(context);
            case 63:
                return new RoomListCardImpl(context);
            case 64:
                return new CommentRoomCardImpl(context);
            case 65:
                return new RoomIdCardImpl(context);
            case 66:
                return new RoomIdHeadImpl(context);
            case 67:
                return new CommentLeftRoomCardImpl(context);
            case 68:
                return new ThemeCenterCardImpl(context);
            case 69:
                return new IntegralCenterCardImpl(context);
            case 70:
                return new IntegralDetailsCardImpl(context);
            // This is the only case that reads customUI, so the flag decides anything only when
            // the type is 800 and the caller used createCardView directly.
            case 800:
                return new MovieItemCardImpl(context, customUI);
            case 801:
                return new MovieItemCardOfPortraitImpl(context);
            case 802:
                return new MovieItemCardOfHorizonImpl(context);
            case 20:
                return new SearchRecommendItemCardImpl(context);
            // Unknown types end here, so callers never receive null from this factory.
            default:
                return new EmptyCardImpl(context);
        }
    }
}
