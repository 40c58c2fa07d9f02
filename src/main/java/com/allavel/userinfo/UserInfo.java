package com.allavel.userinfo;

public final class UserInfo
{
  private int status;
  private String token;
  private int vipDays;
  private String secret;
  private String nickname;
  private String mediaUserId;
  private String avatarUrl;
  private String phone;
  private String email;
  private String uid;

  public final int getStatus()
  {
    return this.status;
  }

  public final void setStatus(int status) {
    this.status = status;
  }

  public final void setToken(String token)
  {
    this.token = token;
  }

  public final String getToken()
  {
    return this.token;
  }

  public final void setVipDays(int vipDays) {
    this.vipDays = vipDays;
  }

  public final void setSecret(String secret)
  {
    this.secret = secret;
  }

  public final String getSecret()
  {
    return this.secret;
  }

  public final void setNickname(String nickname)
  {
    this.nickname = nickname;
  }

  public final int getVipDays()
  {
    return this.vipDays;
  }

  public final void setMediaUserId(String mediaUserId)
  {
    this.mediaUserId = mediaUserId;
  }

  public final String getMediaUserId()
  {
    return this.mediaUserId;
  }

  public final void setAvatarUrl(String avatarUrl)
  {
    this.avatarUrl = avatarUrl;
  }

  public final String getAvatarUrl()
  {
    return this.avatarUrl;
  }

  public final void setPhone(String phone)
  {
    this.phone = phone;
  }

  public final String getPhone()
  {
    return this.phone;
  }

  public final void setEmail(String email)
  {
    this.email = email;
  }

  public final String getEmail()
  {
    return this.email;
  }

  public final void setUid(String uid)
  {
    this.uid = uid;
  }

  public final String getUid()
  {
    return this.uid;
  }
}
