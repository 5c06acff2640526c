/*
 * Builds the feed repository for Koin from three mapper singletons, one each for posts, polls and
 * comments, and passes them in that order to FeedRepositoryImpl. The definition parameters are not
 * used.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.mapper.CommentsActivityMapper
import com.belrizo.data.mapper.PollActivityMapper
import com.belrizo.data.mapper.PostActivityMapper
import com.belrizo.data.repository.FeedRepositoryImpl
import com.belrizo.domain.repositories.FeedRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FeedRepositoryDefinition : Function2<Scope, DefinitionParameters, FeedRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedRepository {
        val postActivityMapper: PostActivityMapper =
            scope.get(named("activityPostMapper"))
        val pollActivityMapper: PollActivityMapper =
            scope.get(named("activityPollMapper"))
        // The comment mapper is registered as "activityPostCommentMapper", not under a name
        // derived from its class, so both sides must change together.
        val commentsActivityMapper: CommentsActivityMapper =
            scope.get(named("activityPostCommentMapper"))
        return FeedRepositoryImpl(
            postActivityMapper,
            pollActivityMapper,
            commentsActivityMapper
        )
    }
}
