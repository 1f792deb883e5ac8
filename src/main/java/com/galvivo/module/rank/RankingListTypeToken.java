/*
 * Gson type token that captures ArrayList<ConfigRanking> for parsing the cached tab list, and
 * keeps the host it was created with.
 */
package com.galvivo.module.rank;

import com.google.gson.reflect.TypeToken;
import com.galvivo.request.net.data.ConfigRanking;

import java.util.ArrayList;

class RankingListTypeToken extends TypeToken<ArrayList<ConfigRanking>> {
    final FragmentRankPagerHost host;

    RankingListTypeToken(FragmentRankPagerHost host) {
        super();
        this.host = host;
    }
}
