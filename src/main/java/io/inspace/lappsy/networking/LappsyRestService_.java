/*
 * Turns intents into calls on LappsyRestService by matching the intent action against a fixed set
 * of names and unpacking the extras each method needs. The static factories hand out a
 * ServiceIntentBuilder for a Context or a support Fragment. Those intents arrive here on the
 * IntentService worker thread, one at a time. Each matched branch reads its arguments from the
 * Bundle by key and calls the parent method, which does the network work and broadcasts the
 * result.
 */
package io.inspace.lappsy.networking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

public final class LappsyRestService_ extends LappsyRestService {

	/**
	 * Returns a new ServiceIntentBuilder wrapping the given Context.
	 */
	public static ServiceIntentBuilder withContext(Context context) {
		return new ServiceIntentBuilder(context);
	}

	/**
	 * Same as withContext, but wraps a support-library Fragment.
	 */
	public static ServiceIntentBuilder withFragment(Fragment supportFragment) {
		return new ServiceIntentBuilder(supportFragment);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// The parent implementation is empty, so this call has no effect before dispatch.
		super.onHandleIntent(intent);
		// Action names are matched case-sensitively with equals, so "favoritestory",
		// "favoritestories" and "unfavoritestory" go to three different methods; an unknown or
		// null action falls through every branch, and the intent is dropped without a broadcast.
		final String action_ = intent.getAction();
		if ("followers".equals(action_)) {
			final Bundle extras_ = intent.getExtras();
			// A matching action without extras is ignored. When extras exist but a key is missing,
			// getString gives null and getInt gives 0, and the call goes ahead with those values.
			if (extras_!= null) {
				// The key is userId here, though the parent parameter is named id.
				super.loadFollowers(((String) extras_.getString("authToken")),((int) extras_.getInt("userId")),((int) extras_.getInt("page")));
			}
		} else {
			if ("userDetails".equals(action_)) {
				final Bundle extras_1 = intent.getExtras();
				if (extras_1!= null) {
					// isAppUser defaults to false when the key is absent.
					super.loadUserDetails(((String) extras_1.getString("authToken")),((int) extras_1.getInt("userId")),((boolean) extras_1.getBoolean("isAppUser")));
				}
			} else {
				if ("story".equals(action_)) {
					final Bundle extras_2 = intent.getExtras();
					if (extras_2!= null) {
						super.loadStory(((String) extras_2.getString("authToken")),((int) extras_2.getInt("storyId")));
					}
				} else {
					if ("favoritestory".equals(action_)) {
						final Bundle extras_3 = intent.getExtras();
						if (extras_3!= null) {
							super.favoriteStory(((String) extras_3.getString("authToken")),((int) extras_3.getInt("storyId")));
						}
					} else {
						if ("storiesByUser".equals(action_)) {
							final Bundle extras_4 = intent.getExtras();
							if (extras_4!= null) {
								// This branch reads the user from the key id, not userId as in the
								// followers and follow branches.
								super.loadStoriesByUser(((String) extras_4.getString("authToken")),((int) extras_4.getInt("id")),((int) extras_4.getInt("page")));
							}
						} else {
							if ("resetPassword".equals(action_)) {
								final Bundle extras_5 = intent.getExtras();
								if (extras_5!= null) {
									// Only email is read; the reset result arrives as a
									// raw_http_action broadcast.
									super.resetPassword(((String) extras_5.getString("email")));
								}
							} else {
								if ("signIn".equals(action_)) {
									final Bundle extras_6 = intent.getExtras();
									if (extras_6!= null) {
										super.signIn(((String) extras_6.getString("email")),((String) extras_6.getString("password")));
									}
								} else {
									if ("followingUsers".equals(action_)) {
										final Bundle extras_7 = intent.getExtras();
										if (extras_7!= null) {
											// Reads userId and page exactly like the followers
											// branch, but the parent broadcasts under
											// FOLLOWING_USERS.
											super.loadFollowingUsers(((String) extras_7.getString("authToken")),((int) extras_7.getInt("userId")),((int) extras_7.getInt("page")));
										}
									} else {
										if ("wall".equals(action_)) {
											final Bundle extras_8 = intent.getExtras();
											if (extras_8!= null) {
												// With page 1 the parent clears the cached feed
												// first, so a missing page key, read as 0, fetches
												// without clearing.
												super.loadWall(((String) extras_8.getString("authToken")),((int) extras_8.getInt("page")));
											}
										} else {
											if ("violation".equals(action_)) {
												final Bundle extras_9 = intent.getExtras();
												if (extras_9!= null) {
													// The text comes from the key description and is
													// passed as the parent's violationDescription.
													super.reportViolation(((String) extras_9.getString("authToken")),((String) extras_9.getString("description")),((int) extras_9.getInt("storyId")));
												}
											} else {
												if ("editUser".equals(action_)) {
													final Bundle extras_10 = intent.getExtras();
													if (extras_10!= null) {
														// The uri is read as a Parcelable; a null uri means
														// no avatar is read.
														super.editUser(((String) extras_10.getString("authToken")),((String) extras_10.getString("userId")),((String) extras_10.getString("firstName")),((String) extras_10.getString("lastName")),((String) extras_10.getString("login")),((String) extras_10.getString("email")),((String) extras_10.getString("password")),((String) extras_10.getString("passwordConfirmation")),((Uri) extras_10.getParcelable("uri")));
													}
												} else {
													if ("followUser".equals(action_)) {
														final Bundle extras_11 = intent.getExtras();
														if (extras_11!= null) {
															super.followUser(((String) extras_11.getString("authToken")),((int) extras_11.getInt("userId")));
														}
													} else {
														if ("activities".equals(action_)) {
															final Bundle extras_12 = intent.getExtras();
															if (extras_12!= null) {
																// The parent saves each activity of the page to the
																// database before the ACTIVITIES_ACTION broadcast.
																super.loadActivities(((String) extras_12.getString("authToken")),((int) extras_12.getInt("page")));
															}
														} else {
															if ("block".equals(action_)) {
																final Bundle extras_13 = intent.getExtras();
																if (extras_13!= null) {
																	super.blockStory(((String) extras_13.getString("authToken")),((int) extras_13.getInt("storyId")));
																}
															} else {
																if ("explore".equals(action_)) {
																	final Bundle extras_14 = intent.getExtras();
																	if (extras_14!= null) {
																		super.loadExplore(((String) extras_14.getString("authToken")),((int) extras_14.getInt("page")));
																	}
																} else {
																	if ("validateLogin".equals(action_)) {
																		final Bundle extras_15 = intent.getExtras();
																		if (extras_15!= null) {
																			super.validateLogin(((String) extras_15.getString("login")));
																		}
																	} else {
																		if ("likes".equals(action_)) {
																			final Bundle extras_16 = intent.getExtras();
																			if (extras_16!= null) {
																				super.loadLikes(((String) extras_16.getString("authToken")),((int) extras_16.getInt("storyId")),((int) extras_16.getInt("page")));
																			}
																		} else {
																			if ("signInWithFacebook".equals(action_)) {
																				final Bundle extras_17 = intent.getExtras();
																				if (extras_17!= null) {
																					// The Facebook token is stored under accessToken,
																					// the same key the Twitter branch uses for its
																					// token.
																					super.signInWithFacebook(((String) extras_17.getString("accessToken")));
																				}
																			} else {
																				if ("signUp".equals(action_)) {
																					final Bundle extras_18 = intent.getExtras();
																					if (extras_18!= null) {
																						// All seven sign-up fields are separate string
																						// extras; password and passwordConfirmation are
																						// passed as given, with no check here that they
																						// match.
																						super.signUp(((String) extras_18.getString("email")),((String) extras_18.getString("login")),((String) extras_18.getString("firstName")),((String) extras_18.getString("lastName")),((String) extras_18.getString("password")),((String) extras_18.getString("passwordConfirmation")),((Uri) extras_18.getParcelable("uri")));
																					}
																				} else {
																					if ("createStory".equals(action_)) {
																						final Bundle extras_19 = intent.getExtras();
																						if (extras_19!= null) {
																							// Progress for this upload comes from the notifier
																							// created in the parent, not from a broadcast.
																							super.createStory(((String) extras_19.getString("authToken")),((int) extras_19.getInt("timeInterval")),((String) extras_19.getString("message")));
																						}
																					} else {
																						if ("findFriends".equals(action_)) {
																							final Bundle extras_20 = intent.getExtras();
																							if (extras_20!= null) {
																								// friendUids is read with getSerializable and cast
																								// to List<String>; a stored value of another
																								// Serializable type throws ClassCastException here.
																								super.findFriends(((String) extras_20.getString("authToken")),((String) extras_20.getString("uid")),((List<String> ) extras_20.getSerializable("friendUids")),((int) extras_20.getInt("page")));
																							}
																						} else {
																							if ("search".equals(action_)) {
																								final Bundle extras_21 = intent.getExtras();
																								if (extras_21!= null) {
																									// The query text is read from the key searchText.
																									super.search(((String) extras_21.getString("authToken")),((String) extras_21.getString("searchText")),((int) extras_21.getInt("page")));
																								}
																							} else {
																								if ("unfollowUser".equals(action_)) {
																									final Bundle extras_22 = intent.getExtras();
																									if (extras_22!= null) {
																										super.unfollowUser(((String) extras_22.getString("authToken")),((int) extras_22.getInt("userId")));
																									}
																								} else {
																									if ("signInWithTwitter".equals(action_)) {
																										final Bundle extras_23 = intent.getExtras();
																										if (extras_23!= null) {
																											// A missing Twitter credential reaches
																											// signInWithTwitter as null.
																											super.signInWithTwitter(((String) extras_23.getString("accessToken")),((String) extras_23.getString("accessSecret")));
																										}
																									} else {
																										if ("favoritestories".equals(action_)) {
																											final Bundle extras_24 = intent.getExtras();
																											if (extras_24!= null) {
																												super.loadFavoriteStories(((String) extras_24.getString("authToken")),((int) extras_24.getInt("page")));
																											}
																										} else {
																											if ("unfavoritestory".equals(action_)) {
																												final Bundle extras_25 = intent.getExtras();
																												if (extras_25!= null) {
																													// This is the last branch; an action that reaches
																													// past it does nothing.
																													super.unfavoriteStory(((String) extras_25.getString("authToken")),((int) extras_25.getInt("storyId")));
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
