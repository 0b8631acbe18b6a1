/*
 * Drives the personal detail screen for one user, shown inside a group or on its own.
 * onInitArguments stores the group id and user id from the Bundle, and every group call and the
 * profile lookup read them later. Role and silence changes, member and profile loading, the
 * same-GM HTTP check and the friendship check each start an async call. Each call reports back
 * through mModelCallback as a toast, showError, showMemberInfo, onSameGm, or onFriend/onNotFriend.
 * fetchMemberInfo chains the group member query into the profile query and merges both results
 * into one GroupMemberItem.
 */
package com.priletor.imgroupchat.personaldetail.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BusinessPresenter;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.imgroupchat.event.FriendshipEvent;
import com.priletor.imgroupchat.groupinfo.membermanagement.model.GroupMemberItem;
import com.priletor.imgroupchat.http.repository.IMApiService;
import com.priletor.imgroupchat.http.repository.IMRepository;
import com.priletor.imgroupchat.personaldetail.view.PersonalDetailContract;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendCheckParam;
import com.tencent.imsdk.ext.sns.TIMFriendCheckResult;
import com.tencent.imsdk.ext.sns.TIMFriendRelationType;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalDetailPresenter extends BusinessPresenter<PersonalDetailContract.View, Object, BlankResponse> {
    /**
     * Log tag, the simple class name, shared by every SDK callback below.
     */
    private final String tag = PersonalDetailPresenter.class.getSimpleName();

    /**
     * Null or empty means no group, which makes fetchMemberInfo skip the member query; every role
     * and silence change targets this group.
     */
    private String groupId;
    /**
     * The user whose profile loadUserProfile fetches.
     */
    private String userId;

    /**
     * Package-private so PersonalDetailPresenterMembersInjector in the same package can assign it
     * directly; buildParams reads the current uid from it.
     */
    PreferenceStore cache;

    /**
     * No URL or request is supplied to the base class; checkSameGm builds its HTTP call directly
     * instead.
     */
    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public Observable createRequest() {
        return null;
    }

    @Override
    public boolean onInitArguments(Bundle arguments) {
        // The two keys are spelled differently, group_id and userId; an absent key leaves the
        // field null, since Bundle.getString returns null for a missing key.
        groupId = arguments.getString("group_id");
        userId = arguments.getString("userId");
        // The fields are set before the base class runs, and its return value is the result.
        return super.onInitArguments(arguments);
    }

    /**
     * Sets aUserId's role in groupId to Admin; only the role is set on the param, and the outcome
     * is shown only as a toast.
     */
    public void setAdmin(String aUserId) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, aUserId);
        param.setRoleType(TIMGroupMemberRoleType.Admin);
        // mModelCallback is checked in both branches because the async result can arrive when no
        // view is attached.
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(tag, "modifyMemberInfo failed, code:" + i + "|msg: " + s);
                if (mModelCallback != null) {
                    mModelCallback.showToast("设置管理员失败");
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d(tag, "modifyMemberInfo succ, setAdmin");
                if (mModelCallback != null) {
                    mModelCallback.showToast("设置管理员成功");
                }
            }
        });
    }

    /**
     * Same flow as setAdmin, but the role goes back to Normal and the toasts differ.
     */
    public void cancelAdmin(String aUserId) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, aUserId);
        param.setRoleType(TIMGroupMemberRoleType.Normal);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(tag, "modifyMemberInfo failed, code:" + i + "|msg: " + s);
                if (mModelCallback != null) {
                    mModelCallback.showToast("取消管理员失败");
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d(tag, "modifyMemberInfo succ, cancelAdmin");
                if (mModelCallback != null) {
                    mModelCallback.showToast("取消管理员成功");
                }
            }
        });
    }

    /**
     * Mutes aUserId in groupId for 365 * 24 * 3600 = 31,536,000 seconds, a 365-day span.
     */
    public void setSilence(String aUserId) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, aUserId);
        param.setSilence(365 * 24 * 3600L);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(tag, "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                if (mModelCallback != null) {
                    mModelCallback.showToast("设置禁言失败");
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d(tag, "modifyMemberInfo success, setSilence");
                if (mModelCallback != null) {
                    mModelCallback.showToast("设置禁言成功");
                }
            }
        });
    }

    /**
     * A silence duration of 0 lifts the mute that setSilence applied.
     */
    public void cancelSilence(String aUserId) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, aUserId);
        param.setSilence(0L);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(tag, "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                if (mModelCallback != null) {
                    mModelCallback.showToast("取消禁言失败");
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d(tag, "modifyMemberInfo success, cancelSilence");
                if (mModelCallback != null) {
                    mModelCallback.showToast("取消禁言成功");
                }
            }
        });
    }


    /**
     * The path depends on groupId. With a group id, the member record is fetched first and then
     * the profile. With a null or empty id, only the profile is loaded and the item carries no
     * member info. For example, groupId "" goes straight to loadUserProfile(null).
     */
    public void fetchMemberInfo(String memberId) {
        if (!TextUtils.isEmpty(groupId)) {
            fetchGroupMemberInfo(memberId);
        }else{
            loadUserProfile(null);
        }
    }

    /**
     * The profile request starts only after this member query succeeds, and the member list is
     * passed along so both results end up in one GroupMemberItem.
     */
    private void fetchGroupMemberInfo(final String memberId) {

        // Only memberId is requested. An error here is reported through showError, and
        // showMemberInfo is never called on that path.
        TIMGroupManagerExt.getInstance().getGroupMembersInfo(groupId, Collections.singletonList(memberId), new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(tag, "getGroupMembersInfo failed, code:" + i + "|msg: " + s);
                if (mModelCallback != null) {
                    mModelCallback.showError("获取成员信息失败");
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The untyped callback delivers Object, so the result is cast to the member-info
                // list the SDK returns.
                handleMembers((List<TIMGroupMemberInfo>) o);
            }

            private void handleMembers(List<TIMGroupMemberInfo> members) {
                loadUserProfile(members);
            }
        });
    }

    //获取用户资料
    private void loadUserProfile(final List<TIMGroupMemberInfo> members) {
        // The profile is always fetched for userId from the arguments, not for memberId. Errors
        // are reported through showError here too.
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(userId), new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(tag, "getUsersProfile failed, code:" + i + "|msg: " + s);
                if (mModelCallback != null) {
                    mModelCallback.showError("获取用户资料失败");
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleProfiles((List<TIMUserProfile>) o);
            }

            // Only the first profile is read, matching the single-id request. If members is null
            // (no group) or empty, setMemberInfo is skipped, and the item holds only the face URL,
            // the nick name and possibly the attestation.
            private void handleProfiles(List<TIMUserProfile> profiles) {
                String faceUrl = profiles.get(0).getFaceUrl();
                String nickName = profiles.get(0).getNickName();
                GroupMemberItem info = new GroupMemberItem();
                if (!CollectionUtils.isEmpty(members)) {
                    info.setMemberInfo(members.get(0));
                }
                info.setFaceUrl(faceUrl);
                info.setNickName(nickName);
                // The attestation is optional and is set only when custom info exists and contains
                // FriendshipEvent.CUSTOM_INFO_KEY; its bytes are decoded with the platform default
                // charset.
                if (profiles.get(0).getCustomInfo() != null&& profiles.get(0).getCustomInfo().containsKey(FriendshipEvent.CUSTOM_INFO_KEY)){
                    byte[] attestation = profiles.get(0).getCustomInfo().get(FriendshipEvent.CUSTOM_INFO_KEY);
                    String attStr = new String(attestation);
                    info.setAttestation(attStr);
                }
                // showMemberInfo is reached only at the end of a fully successful chain, with the
                // merged item.
                if (mModelCallback != null) {
                    mModelCallback.showMemberInfo(info);
                }
            }
        });
    }

    /**
     * A null target ends here with no request and no callback.
     */
    public void checkSameGm(final String target) {
        if (target == null) {
            return;
        }

        // The request is subscribed on the io scheduler and observed on the Android main thread,
        // so both consumers below run on the UI thread.
        urlConfig.create(IMRepository.BASE_URL, IMApiService.class)
                .isSameGM(RequestParamsBuilder.build(buildParams(target)),buildParams(target))
                .compose(mModelCallback.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // A success response calls onSameGm with the original,
                                   // unstripped target, and a non-success response shows a refusal
                                   // message. A null response or a missing view triggers nothing.
                                   BlankResponse response = (BlankResponse) o;
                                   if (mModelCallback != null && response != null) {
                                       if (response.isSuccess()) {
                                           mModelCallback.onSameGm(target);
                                       } else {
                                           mModelCallback.showError("对不起，你们还不能沟通喔！");
                                       }
                                   }
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Any stream error, including a failed network call, ends in the
                                // same generic network-error message.
                                mModelCallback.showError("网络错误，请稍后再试");
                            }
                        });

    }

    /**
     * Builds the form for isSameGM. user_cct_uid is the cached uid, or "0" when none is stored,
     * and cct_uid is the target without its prefix. For example, target "meiriyituan_42" gives
     * cct_uid "42", while target "42" is sent unchanged.
     */
    private Map<String, String> buildParams(String target) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cct_uid", cache.getString("uid", "0"));
        // strip the identifier prefix to get the plain uid
        params.put("cct_uid", !TextUtils.isEmpty(target) && target.startsWith("meiriyituan_") ? target.substring("meiriyituan_".length()) : target);
        return params;
    }


    /**
     * Asks the SDK for a bidirectional friend check of the given identifiers; only the first
     * result decides the outcome.
     */
    public void checkFriendship(List<String> friends) {
        TIMFriendCheckParam checkParam = new TIMFriendCheckParam();
        checkParam.setBidirection(true);
        checkParam.setIdentifiers(friends);
        TIMFriendshipManagerExt.getInstance().checkFriends(checkParam, new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                if (mModelCallback != null) {
                    mModelCallback.onNotFriend();
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResults((List<TIMFriendCheckResult>) o);
            }

            private void handleResults(List<TIMFriendCheckResult> resultList) {
                // A null or empty result list produces no callback at all, unlike the error path.
                if (mModelCallback == null || CollectionUtils.isEmpty(resultList)) {
                    return;
                }

                // Only a mutual relation, TIM_FRIEND_RELATION_TYPE_BOTH, counts as friends; any
                // other relation type goes to onNotFriend.
                if (TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH.equals(resultList.get(0).getRelationType())) {
                    mModelCallback.onFriend();
                } else {
                    mModelCallback.onNotFriend();
                }
            }
        });
    }
}
