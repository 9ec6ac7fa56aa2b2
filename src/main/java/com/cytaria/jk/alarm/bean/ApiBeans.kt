package com.cytaria.jk.alarm.bean

// Beans JkApiService names whose members no code reads yet
class PhoneAddressBean
class UpdateBean
class UpdateRequest
class UseDayBean
class UseDayRequest
class VideoListBean
class VideoSubBean
