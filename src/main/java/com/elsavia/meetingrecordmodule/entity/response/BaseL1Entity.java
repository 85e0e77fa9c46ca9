/*
 * Response type that adds nothing to BaseEntity and inherits all its fields.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class BaseL1Entity extends BaseEntity {


}
